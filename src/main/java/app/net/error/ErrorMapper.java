/*
 * Converts any throwable from a request into a ResponseThrowable with a numeric code and a
 * readable message, so subscribers deal with one error type. A server-side ApiException keeps its
 * own code and message. HTTP, parse, connection, SSL, timeout and other I/O failures get fixed
 * codes between 1001 and 1006, and anything else gets 1000. The stack trace is printed first in
 * every case.
 */
package app.net.error;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.velsavan.yalo.base.http.exception.ApiException;
import com.velsavan.yalo.base.http.exception.ResponseThrowable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Maps errors from the network layer to ResponseThrowable errors
 */

public class ErrorMapper {

    public static ResponseThrowable toResponseThrowable(Throwable throwable) {
        ResponseThrowable responseThrowable = null;
        throwable.printStackTrace();
        // Every HTTP status failure maps to 1003 with the same message, whatever the status code.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            responseThrowable = new ResponseThrowable(throwable, 1003);
            httpException.code();
            responseThrowable.message = "Service is not available. Please try later!";
        } else if (throwable instanceof ApiException) {
            ApiException resultException = (ApiException) throwable;
            responseThrowable = new ResponseThrowable(resultException, resultException.getCode());
            responseThrowable.message = resultException.getMessage();
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
            responseThrowable = new ResponseThrowable(throwable, 1001);
            responseThrowable.message = "Parse Error";
        } else if (throwable instanceof ConnectException) {
            responseThrowable = new ResponseThrowable(throwable, 1002);
            responseThrowable.message = "The network is not available. Please check your network Settings";
        } else if (throwable instanceof SSLHandshakeException) {
            responseThrowable = new ResponseThrowable(throwable, 1005);
            responseThrowable.message = "SSL Error";
        } else if (throwable instanceof ConnectTimeoutException) {
            responseThrowable = new ResponseThrowable(throwable, 1006);
            responseThrowable.message = "Connect Timeout, Please check your network Settings";
        } else if (throwable instanceof SocketTimeoutException) {
            responseThrowable = new ResponseThrowable(throwable, 1006);
            responseThrowable.message = "Connect Timeout, Please check your network Settings";
        } else if (throwable instanceof UnknownHostException) {
            responseThrowable = new ResponseThrowable(throwable, 1002);
            responseThrowable.message = "The network is not available. Please check your network settings";
        } else if (throwable instanceof IOException) {
            responseThrowable = new ResponseThrowable(throwable, 1006);
            responseThrowable.message = "Connect Timeout, Please check your network Settings";
        } else {
            responseThrowable = new ResponseThrowable(throwable, 1000);
            responseThrowable.message = "";
        }
        return responseThrowable;
    }
}
