/*
 * Generic server envelope holding a status code, a message and a typed payload; ResultTransformers
 * unwraps it into either the payload or an error.
 */
package app.net.model;

import java.io.Serializable;

/**
 * 网络请求返回基类
 */

public class BaseResponse<T> implements Serializable {

    public static final long serialVersionUID = 8639139652288466951L;

    public int code;
    public String msg;
    public T data;


    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public T getData() {
        return data;
    }

    /**
     * Zero is the only success code.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

}
