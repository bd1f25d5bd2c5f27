package cn.lanlelin.quicklibrary.http.progress;

/**
 * Download progress of a response body.
 */
public interface ProgressListener {

    /**
     * @param bytesRead     bytes read so far
     * @param contentLength total length, -1 when unknown
     * @param done          true once the body has been read to the end
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
