// The stand-in server's account actions (see StandInServer): log-in by password or check code,
// check codes, registration, password reset, log-out and the user's own data.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.SocialCheckMobileDao;
import com.acme.travelbox.bean.request.ChangePasswordRequest;
import com.acme.travelbox.bean.request.CheckMobileUsedRequest;
import com.acme.travelbox.bean.request.CheckNickNameRequest;
import com.acme.travelbox.bean.request.CheckVerifyCodeRequest;
import com.acme.travelbox.bean.request.CodeLoginRequest;
import com.acme.travelbox.bean.request.GetUserDetailRequest;
import com.acme.travelbox.bean.request.GetUserInfoRequest;
import com.acme.travelbox.bean.request.GetUserMessageStatusRequest;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.bean.request.LoginRequest;
import com.acme.travelbox.bean.request.LogoutRequest;
import com.acme.travelbox.bean.request.RegisterRequest;
import com.acme.travelbox.bean.request.SocialCheckMobileRequest;
import com.acme.travelbox.dao.CheckNickNameDao;
import com.acme.travelbox.dao.DetailsUserInfoDao;
import com.acme.travelbox.dao.LoginInfoDao;
import com.acme.travelbox.dao.MessageStatusDao;
import com.acme.travelbox.dao.MobileUsedDao;
import com.acme.travelbox.dao.UserDetailsDao;
import com.acme.travelbox.dao.UserInfoDao;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Registers the account actions with the server; each handler reads or changes the store's user
 * rows and throws StandInServer.Failure with a message on a wrong password, code or mobile. A
 * correct check code in verifycheckcode, or in the code log-in for an unknown mobile, issues a
 * token for a fresh object holding only that mobile; userregist then fills that same object in and
 * adds it to the users with id 100 plus the count before it, so with three users the new one is
 * "103". Log-ins answer a copy of the user with its follow and fan counts, type 0 and a new token.
 */
final class AccountActions {

    private AccountActions() {
    }

    static void register(StandInServer server) {
        server.on("userlogin", LoginRequest.class, LoginInfoDao.class, false, (request, store) -> {
            JsonObject user = store.userByMobile(request.getMobile());
            if (user == null || !user.get("password").getAsString().equals(request.getPassword())) {
                throw new StandInServer.Failure("手机号或密码错误");
            }
            return loggedIn(user, store);
        });
        server.on("getcheckcode", GetVerificationCodeRequest.class, BaseInfo.class, false, (request, store) -> {
            store.sendCode(request.getMobile());
            return new JsonObject();
        });
        server.on("verifycheckcode", CheckVerifyCodeRequest.class, LoginInfoDao.class, false, (request, store) -> {
            if (!store.checkCode(request.getMobile(), request.getVerficationCode())) {
                throw new StandInServer.Failure("验证码错误");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("token", store.issueToken(newUser(request.getMobile())));
            return answer;
        });
        // type 1: wrong code; type 2: a new mobile, registration follows with the token; type 0: logged in
        server.on("verifycheckcodelogin_2_1_0", CodeLoginRequest.class, LoginInfoDao.class, false, (request, store) -> {
            JsonObject user = store.userByMobile(request.getMobile());
            JsonObject answer;
            if (!store.checkCode(request.getMobile(), request.getCheckCode())) {
                answer = new JsonObject();
                answer.addProperty("type", 1);
            } else if (user == null) {
                answer = new JsonObject();
                answer.addProperty("type", 2);
                answer.addProperty("token", store.issueToken(newUser(request.getMobile())));
            } else {
                answer = loggedIn(user, store);
            }
            return answer;
        });
        server.on("mobileused", CheckMobileUsedRequest.class, MobileUsedDao.class, false, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("used", store.userByMobile(request.getMobile()) != null ? "1" : "0");
            return answer;
        });
        // a registered mobile with its password is bound to the social account and logged in (type 0);
        // else type 1: register
        server.on("mobileused_2_1_0", SocialCheckMobileRequest.class, SocialCheckMobileDao.class, false, (request, store) -> {
            JsonObject user = store.userByMobile(request.getMobile());
            if (user == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("type", 1);
                return answer;
            }
            if (!user.get("password").getAsString().equals(request.getPassword())) {
                throw new StandInServer.Failure("密码错误");
            }
            user.addProperty("appid", request.getUID());
            return loggedIn(user, store);
        });
        server.on("nicknameused", CheckNickNameRequest.class, CheckNickNameDao.class, false, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("used", store.find("users", "nickname", request.getNickname()) != null ? "1" : "0");
            return answer;
        });
        // the new user is the one the check code's token was issued to, so the app keeps that token
        server.on("userregist", RegisterRequest.class, DetailsUserInfoDao.class, true, (request, store) -> {
            if (store.userByMobile(request.getMobile()) != null) {
                throw new StandInServer.Failure("该手机号已注册");
            }
            JsonObject user = store.userOfToken(request.getToken());
            user.addProperty("userid", String.valueOf(100 + store.rows("users").size()));
            user.addProperty("password", request.getPassword());
            user.addProperty("nickname", decoded(request.getNickName()));
            user.addProperty("gender", request.getSexual());
            user.addProperty("province", decoded(request.getProvince()));
            user.addProperty("city", decoded(request.getCity()));
            user.addProperty("headpicurl", request.getHeadImgUrl());
            user.addProperty("appid", request.getAppId());
            store.rows("users").add(user);
            return user.deepCopy();
        });
        server.on("setpassword", ChangePasswordRequest.class, BaseInfo.class, false, (request, store) -> {
            JsonObject user = store.userByMobile(request.getMobile());
            if (user == null || !store.checkCode(request.getMobile(), request.getCheckCode())) {
                throw new StandInServer.Failure(user == null ? "该手机号未注册" : "验证码错误");
            }
            user.addProperty("password", request.getPass());
            return new JsonObject();
        });
        server.on("userlogout", LogoutRequest.class, BaseInfo.class, true, (request, store) -> {
            store.dropToken(request.getToken());
            return new JsonObject();
        });
        server.on("tokenlogin", GetUserInfoRequest.class, UserInfoDao.class, true, (request, store) -> {
            JsonObject answer = counted(store.userOfToken(request.getToken()), store);
            answer.addProperty("token", request.getToken());
            return answer;
        });
        server.on("getmybio", GetUserDetailRequest.class, UserDetailsDao.class, true,
                (request, store) -> store.userOfToken(request.getToken()).deepCopy());
        // the fans are the users that follow the user (SocialActions)
        server.on("getUserMessageStatus", GetUserMessageStatusRequest.class, MessageStatusDao.class, true, (request, store) -> {
            JsonObject answer = store.userOfToken(request.getToken()).deepCopy();
            answer.addProperty("fansnum", String.valueOf(SocialActions.fans(store, answer.get("userid").getAsString())));
            return answer;
        });
    }

    /** The text of a field the app sends percent-encoded (Uri.encode). */
    static String decoded(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject newUser(String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        return user;
    }

    /** A copy of the user with the counts of whom they follow and who follows them (SocialActions). */
    private static JsonObject counted(JsonObject user, Store store) {
        JsonObject answer = user.deepCopy();
        String userId = SocialActions.str(user, "userid");
        answer.addProperty("myfriendnum", String.valueOf(SocialActions.count(store.rows("users"),
                u -> SocialActions.follows(store, userId, SocialActions.str(u, "userid")))));
        answer.addProperty("myfansnum", String.valueOf(SocialActions.fans(store, userId)));
        return answer;
    }

    private static JsonObject loggedIn(JsonObject user, Store store) {
        JsonObject answer = counted(user, store);
        answer.addProperty("type", 0);
        answer.addProperty("token", store.issueToken(user));
        return answer;
    }
}
