// The stand-in server's profile actions (see StandInServer): the user's nickname, gender, intro and
// city, the change of the bound mobile, avatar and background uploads (a file id first, then the
// bytes), and the log-in of a social (WeChat, QQ, Weibo) account.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.UploadFileBean;
import com.acme.travelbox.bean.request.ChangeCityRequest;
import com.acme.travelbox.bean.request.ChangeGenderRequest;
import com.acme.travelbox.bean.request.GetFileIdRequest;
import com.acme.travelbox.bean.request.NewChangePhoneRequest;
import com.acme.travelbox.bean.request.SocialLoginRequest;
import com.acme.travelbox.bean.request.SubmitIntroductionRequest;
import com.acme.travelbox.bean.request.SubmitNicknameRequest;
import com.acme.travelbox.bean.request.UploadHeadImgRequest;
import com.acme.travelbox.dao.ChangePhoneDao;
import com.acme.travelbox.dao.LoginInfoDao;
import com.acme.travelbox.dao.UpLoadHeadImgDao;
import com.acme.travelbox.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ProfileActions {

    /** The answer of askforfileid, which the upload jobs read as JSON: a list of {fileid}. */
    static final class FileIdList extends BaseInfo {
        JsonArray list;
    }

    private ProfileActions() {
    }

    static void register(StandInServer server) {
        server.on("submitnickname", SubmitNicknameRequest.class, BaseInfo.class, true, (request, store) ->
                change(store.userOfToken(request.getToken()), "nickname", AccountActions.decoded(request.getNickname())));
        server.on("changegender", ChangeGenderRequest.class, BaseInfo.class, true, (request, store) ->
                change(store.userOfToken(request.getToken()), "gender", request.getGender()));
        server.on("addintroduce", SubmitIntroductionRequest.class, BaseInfo.class, true, (request, store) ->
                change(store.userOfToken(request.getToken()), "introduce", AccountActions.decoded(request.getIntroduce())));
        server.on("changecity", ChangeCityRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            user.addProperty("province", request.getProvince());
            return change(user, "city", request.getCity());
        });
        // type "0": changed; "1": wrong check code for the new mobile; "2": the new mobile is taken
        server.on("changemobile", NewChangePhoneRequest.class, ChangePhoneDao.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            if (!user.get("password").getAsString().equals(MD5Util.getMD5Str(request.getPassword()))) {
                throw new StandInServer.Failure("登录密码错误");
            }
            JsonObject answer = new JsonObject();
            if (!store.checkCode(request.getNewPhoneNum(), request.getCheckCode())) {
                answer.addProperty("type", "1");
            } else if (store.userByMobile(request.getNewPhoneNum()) != null) {
                answer.addProperty("type", "2");
            } else {
                user.addProperty("mobile", request.getNewPhoneNum());
                answer.addProperty("type", "0");
            }
            return answer;
        });
        // a file id for each file described; uploadfile then names the id it sends the bytes of
        server.on("askforfileid", GetFileIdRequest.class, FileIdList.class, true, (request, store) -> {
            JsonArray ids = new JsonArray();
            for (UploadFileBean file : request.getFiles()) {
                JsonObject row = new JsonObject();
                row.addProperty("fileid", String.valueOf(store.rows("files").size() + 1));
                row.addProperty("userid", store.userOfToken(request.getToken()).get("userid").getAsString());
                row.addProperty("filename", file.getFileName());
                row.addProperty("type1", file.getType1());
                store.rows("files").add(row);
                JsonObject id = new JsonObject();
                id.addProperty("fileid", row.get("fileid").getAsString());
                ids.add(id);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", ids);
            return answer;
        });
        // the head image and the background (UploadBackgroundImgRequest) send the same fields; the
        // file's type1 tells them apart: "0" the avatar, "3" the Self page's background
        server.on("uploadfile", UploadHeadImgRequest.class, UpLoadHeadImgDao.class, true, (request, store) -> {
            JsonObject file = store.find("files", "fileid", request.getFileId());
            JsonObject user = store.userOfToken(request.getToken());
            if (file == null || !file.get("userid").equals(user.get("userid"))) {
                throw new StandInServer.Failure("文件不存在");
            }
            String url = store.keepUpload();
            file.addProperty("url", url);
            user.addProperty("0".equals(file.get("type1").getAsString()) ? "headpicurl" : "mybiobgpicurl", url);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", url);
            return answer;
        });
        // an account seen before (its appid kept on a user) logs in; a new one is type 1: bind a mobile
        server.on("thirduserlogin_2_1_0", SocialLoginRequest.class, LoginInfoDao.class, false, (request, store) -> {
            JsonObject user = request.getUID() == null ? null : store.find("users", "appid", request.getUID());
            JsonObject answer;
            if (user == null) {
                answer = new JsonObject();
                answer.addProperty("type", 1);
            } else {
                answer = user.deepCopy();
                answer.addProperty("type", 0);
                answer.addProperty("token", store.issueToken(user));
            }
            return answer;
        });
    }

    private static JsonObject change(JsonObject user, String field, String value) {
        user.addProperty(field, value);
        return new JsonObject();
    }
}
