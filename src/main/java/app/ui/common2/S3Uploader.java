/*
 * Lazily builds one Amazon S3 client, one Cognito credentials provider and one TransferUtility,
 * keeps them in static fields, and starts uploads of local files under per-user key prefixes. The
 * getters chain on first use: getTransferUtility calls getS3Client, which calls
 * getCredentialsProvider, so the first upload creates all three and later calls reuse them. Path
 * helpers join the bucket name, the current user's uid from UserManager and today's date. Each
 * upload method hands a prefix, the file's name and the file to TransferUtility and returns its
 * TransferObserver for tracking the transfer.
 */
package app.ui.common2;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.quarario.library.SC;
import com.velsavan.yalo.base.core.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.log.Logger;
import app.login.UserManager;

public class S3Uploader {

    /**
     * These fields stay null until the matching getter first runs, so code outside the getters
     * can't assume they are set.
     */
    public static CognitoCachingCredentialsProvider credentialsProvider;
    public static AmazonS3Client s3Client;
    public static TransferUtility transferUtility;

    public static AmazonS3Client getS3Client() {
        if (s3Client == null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Both timeouts are in milliseconds, so 30 * 1000 allows 30 seconds to connect and 30
            // seconds of waiting for data on an open connection.
            clientConfiguration.setConnectionTimeout(30 * 1000);
            clientConfiguration.setSocketTimeout(30 * 1000);
            // Retryable errors are retried up to three times after the first attempt.
            clientConfiguration.setMaxErrorRetry(3);
            // Curl logging would write signed request headers and session tokens to the log
            clientConfiguration.setCurlLogging(false);
            clientConfiguration.setProtocol(Protocol.HTTPS);
            s3Client = new AmazonS3Client(getCredentialsProvider(), clientConfiguration);
            // Regions.fromName turns the looked-up name into a Regions value and throws
            // IllegalArgumentException for a name it does not know.
            s3Client.setRegion(Region.getRegion(Regions.fromName(SC.ᘖ(2131755534))));
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility() {
        if (transferUtility == null) {
            // Built with the application context and the shared client from getS3Client, so every
            // upload here uses the same credentials and connection settings.
            transferUtility = TransferUtility.builder()
                    .context(App.getInstance())
                    .s3Client(getS3Client())
                    .defaultBucket(getBucketName())
                    .build();
        }
        return transferUtility;
    }

    public static CognitoCachingCredentialsProvider getCredentialsProvider() {
        if (credentialsProvider == null) {
            // The second argument fills the constructor's identity pool id and the third its
            // region; the caching provider keeps the Cognito identity and credentials stored on
            // the device between calls.
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    App.getInstance(),
                    SC.ᘖ(2131755224),
                    Regions.fromName(SC.ᘖ(2131755400))
            );
        }
        return credentialsProvider;
    }

    public static String getBucketName() {
        return SC.ᘖ(2131755339);
    }

    /**
     * For bucket B and uid U the result is B/U/ followed by eight date digits. The date comes from
     * the device clock in its default time zone, and Locale.ENGLISH keeps the digits ASCII
     * whatever the device language.
     */
    public static String getFilePath() {
        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        return getBucketName() + "/" + UserManager.getInstance().getUid() + "/" + dateStr;
    }

    /**
     * This prefix has no date part and does not start with getBucketName(), so every log upload
     * for a user shares one prefix, and a repeated file name gives the same key.
     */
    public static String getLogPath() {
        return SC.ᘖ(2131755414) + "/log/" + UserManager.getInstance().getUid();
    }

    public static String getChatPicPath() {
        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        return getBucketName() + "/chat/pic/" + UserManager.getInstance().getUid() + "/" + dateStr;
    }

    public static String getDailyRecordPath() {
        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        return getBucketName() + "/DailyRecordVideo/" + UserManager.getInstance().getUid() + "/" + dateStr;
    }

    public static String getVideoPath() {
        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        return getBucketName() + "/video/" + UserManager.getInstance().getUid() + "/" + dateStr;
    }

    /**
     * The path argument becomes the object's name, not a folder; the prefix is always
     * getFilePath().
     */
    public static TransferObserver uploadToDefaultPath(String path, File file) {
        return upload2(getFilePath(), path, file);
    }

    /**
     * Passes filePath as the bucket argument and fileName as the key of TransferUtility.upload,
     * with a public-read ACL. Any exception, including one thrown while building the client, is
     * logged and turned into a null return, so callers must check for null; the other upload
     * methods here let exceptions reach the caller.
     */
    public static TransferObserver upload2(String filePath, String fileName, File file) {
        // Prefix and name are joined with no separator in this log line only.
        Logger.log((Object) ("upload ==>" + filePath + fileName));
        try {
            return getTransferUtility().upload(filePath, fileName, file, CannedAccessControlList.PublicRead);
        } catch (Exception e) {
            Logger.log((Object) ("upload failed ==>" + filePath + fileName + " : " + e));
        }
        return null;
    }

    public static TransferObserver uploadFile(File file) {
        return uploadToDefaultPath(file.getName(), file);
    }

    public static TransferObserver uploadFileByPath(String path) {
        return uploadFile(new File(path));
    }

    /**
     * Uses the Private ACL, unlike every other upload method here, and has no catch, so failures
     * propagate.
     */
    public static TransferObserver uploadLog(File file) {
        return getTransferUtility().upload(getLogPath(), file.getName(), file, CannedAccessControlList.Private);
    }

    public static TransferObserver uploadChatPic(File file) {
        return getTransferUtility().upload(getChatPicPath(), file.getName(), file, CannedAccessControlList.PublicRead);
    }

    /**
     * The id is the one from TransferObserver.getId(); the result tells whether TransferUtility
     * accepted the cancel.
     */
    public static boolean cancel2(int id) {
        return getTransferUtility().cancel(id);
    }

    /**
     * Resumes the transfer with the given id and returns an observer for it.
     */
    public static TransferObserver resume2(int id) {
        return getTransferUtility().resume(id);
    }

    public static TransferObserver uploadDailyRecord(File file) {
        return getTransferUtility().upload(getDailyRecordPath(), file.getName(), file, CannedAccessControlList.PublicRead);
    }

    public static TransferObserver uploadVideo(File file) {
        return getTransferUtility().upload(getVideoPath(), file.getName(), file, CannedAccessControlList.PublicRead);
    }
}
