/*
 * Wraps three calls to the new-user reward endpoints under the mapi path: listing the gifts,
 * claiming one, and marking the flow as exited. Each method builds its URL from the shared base,
 * names the expected response shape with a Gson TypeToken, and hands both to the inherited request
 * builder before executing. Only the claim also sends the common parameters and a body holding the
 * reward type.
 */
package cn.lanlelin.rookie.reward;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.NewUserRewardDto;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;
import cn.brirelin.pubstar.data.model.TaskRewardVo;

import java.util.List;

public class NewUserRewardApi extends RequestUtils {

	private static final String baseUrl = Uri.parse("https://api.service.example")
			.buildUpon().appendPath("mapi").build().toString();

	public static void fetchNewUserRewards(Context context, AdCallback callback) {
		String url = buildUrl(baseUrl, "common", "new_user_gift_v2");
		// The empty anonymous subclass lets Gson keep the generic list type at runtime.
		TypeToken<AppResponseDto<List<NewUserRewardDto>>> type = new TypeToken<AppResponseDto<List<NewUserRewardDto>>>() {
		};
		buildRequest(context, url, type, callback).execute();
	}

	public static void receiveReward(Context context, String rewardType, AdCallback callback) {
		String url = buildUrl(baseUrl, "common", "receive_new_user_reward_v2");
		TypeToken<AppResponseDto<List<TaskRewardVo>>> type = new TypeToken<AppResponseDto<List<TaskRewardVo>>>() {
		};

		ParamDataDto paramDataDto = new ParamDataDto();
		// The reward type travels as the id field, and the wrapping ParameterDto's string form is
		// what setPath receives.
		paramDataDto.id = rewardType;
		buildRequest(context, url, type, callback)
				.addParams(buildCommonParams(context))
				.setPath(new ParameterDto(paramDataDto).toString()).execute();
	}

	public static void exitNewUserReward(Context context) {
		String url = buildUrl(baseUrl, "common", "exit_new_user_reward");
		TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
		};
		// Null is passed as the callback, so this method gives its caller no way to see the
		// outcome.
		buildRequest(context, url, type, null).execute();
	}
}
