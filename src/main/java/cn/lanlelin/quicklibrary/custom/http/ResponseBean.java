package cn.lanlelin.quicklibrary.custom.http;

/**
 * 请求结果. errorCode is the library's result code (10000 success, 10003 failure, 10006
 * cancelled, or the HTTP / server code); serverErrorCode holds the raw HTTP status or the
 * exception text.
 */
public class ResponseBean<T> {
    private int errorCode;
    private String errorDesc;
    private String serverErrorCode;
    private String resultData;
    private String resultJson;
    private String requestHeader;
    private String responseHeader;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getServerErrorCode() {
        return serverErrorCode;
    }

    public void setServerErrorCode(String serverErrorCode) {
        this.serverErrorCode = serverErrorCode;
    }

    /**
     * The data part of the response, as text.
     */
    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    /**
     * The whole response body, as text.
     */
    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getResponseHeader() {
        return responseHeader;
    }
}
