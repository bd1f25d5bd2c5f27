/*
 * Holds one shared instance that sends the home-page recommended list request through the
 * library's HttpRequest builder. The response body is parsed into an AppResponseDto wrapping a
 * list of ParamDataDto.
 */
package cn.brirelin.pubstar.util;

import cn.lanlelin.quicklibrary.http.ApiClient;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.util2.StateChecker;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HomeApiClient {
    private static final HomeApiClient INSTANCE = new HomeApiClient();

    public static HomeApiClient getInstance() {
        return INSTANCE;
    }

    private HomeApiClient() {
        // Runs once, when the class is first loaded, and hands the normalized server base address
        // to ApiClient.setToken.
        ApiClient.getInstance().setToken(StateChecker.normalizeUrl("https://api.appserver.example"));
    }

    public void fetchRecommendedList(HttpRequest.Builder builder) {
        Type responseType = new TypeToken<AppResponseDto<List<ParamDataDto>>>() {}.getType();
        String url = "https://api.appserver.example/mapi/home/recommended";
        // The caller's builder carries its own listeners; this method only fills in URL, response
        // type and the error and cache flags, then starts the request.
        builder
                .setUrl(url)
                .setResponseType(responseType)
                .setShowError(false)
                .setUseCache(false)
                .execute();
    }

}
