// The stand-in server's footprint actions (see StandInServer): the Footprint tab's hot list, travel
// notes and strategies (lists, details, publishing, deleting, reports, comment replies), uploads,
// and finds, computed from the store's "notes" (travel notes; strategies are notes of type "3"),
// "travelqa", "likes", "zixun", "finds", "reports" and "uploads" (each upload's address and parent
// id) rows, and the follows (SocialActions).
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.StrategyDetailBean;
import com.acme.travelbox.bean.TravelNoteListDao;
import com.acme.travelbox.bean.TravelsQADetailDao;
import com.acme.travelbox.bean.request.AddStrategyRequest;
import com.acme.travelbox.bean.request.AddTravelNoteRequest;
import com.acme.travelbox.bean.request.DeleteTravelsRequest;
import com.acme.travelbox.bean.request.EditMyFindRequest;
import com.acme.travelbox.bean.request.FootPrintListDao;
import com.acme.travelbox.bean.request.GetFootPrintRequest;
import com.acme.travelbox.bean.request.GetMyFindDetailRequest;
import com.acme.travelbox.bean.request.GetMyFindListRequest;
import com.acme.travelbox.bean.request.GetMyStrategyListRequest;
import com.acme.travelbox.bean.request.GetStrategyDetailRequest;
import com.acme.travelbox.bean.request.GetStrategyListRequest;
import com.acme.travelbox.bean.request.GetTravelNoteListRequest;
import com.acme.travelbox.bean.request.GetTravelsDetailRequest;
import com.acme.travelbox.bean.request.GetTravelsQADetailRequest;
import com.acme.travelbox.bean.request.GetZFBRequest;
import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.bean.request.ReportTravelsRequest;
import com.acme.travelbox.dao.CreateDarenActivityDao;
import com.acme.travelbox.dao.FindDetailDao;
import com.acme.travelbox.dao.MyFindListDao;
import com.acme.travelbox.dao.MyStrategyListDao;
import com.acme.travelbox.dao.MyZFBDao;
import com.acme.travelbox.dao.StrategyListDao;
import com.acme.travelbox.dao.TravelsDetailDao;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class FootprintActions {

    private static final Gson GSON = new Gson();

    private FootprintActions() {
    }

    static void register(StandInServer server) {
        // the groups of the Footprint tab: "4" strategies, "5" video notes, "6" news, "7" photo notes
        server.on("getHotTracklist", GetFootPrintRequest.class, FootPrintListDao.class, false, (request, store) -> {
            JsonObject viewer = store.userOfTokenOrNull(request.getToken());
            JsonArray groups = new JsonArray();
            groups.add(group("4", store, Store.page(notes(store, "3", null), request.getPageIndex(), request.getPageCount()), viewer));
            groups.add(group("5", store, Store.page(notes(store, "2", null), request.getPageIndex(), request.getPageCount()), viewer));
            groups.add(group("6", store, Store.page(store.rows("zixun"), request.getPageIndex(), request.getPageCount()), viewer));
            groups.add(group("7", store, Store.page(notes(store, "1", null), request.getPageIndex(), request.getPageCount()), viewer));
            return StartActions.list(groups);
        });
        // status "1" newest, "3" most liked, "4" by the users the viewer follows; name: a keyword
        server.on("gettravelnotelist", GetTravelNoteListRequest.class, TravelNoteListDao.class, false, (request, store) -> {
            JsonObject raw = GSON.toJsonTree(request).getAsJsonObject();
            return StartActions.list(listed(store, str(raw, "type"), str(raw, "status"), str(raw, "name"),
                    request.getPageIndex(), request.getPageCount(), store.userOfTokenOrNull(request.getToken())));
        });
        server.on("getstrategylist", GetStrategyListRequest.class, StrategyListDao.class, false, (request, store) ->
                StartActions.list(listed(store, "3", request.getStatus(), request.getKeyword(),
                        request.getPageIndex(), request.getPageCount(), store.userOfTokenOrNull(request.getToken()))));
        server.on("gettravelnotedetail", GetTravelsDetailRequest.class, TravelsDetailDao.class, false, (request, store) -> {
            JsonObject raw = GSON.toJsonTree(request).getAsJsonObject();
            return shown(store, note(store, str(raw, "travelid")), store.userOfTokenOrNull(request.getToken()));
        });
        // the body is an H5 page the detail's web row loads; the stand-in names its address (its pages are not rebuilt)
        server.on("getstrategydetail", GetStrategyDetailRequest.class, StrategyDetailBean.class, false, (request, store) -> {
            JsonObject shown = shown(store, note(store, request.getId()), store.userOfTokenOrNull(request.getToken()));
            shown.addProperty("detailsh5", server.getAddress() + "/h5/strategy?id=" + str(shown, "strategyid"));
            return shown;
        });
        // keeps the uploaded bytes; the pictures of one note, strategy or find share a parent id
        server.on("uploadpic", ImageUploadRequest.class, UploadImageResultDao.class, true, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", store.keepUpload());
            answer.addProperty("parentid", empty(request.getUID()) ? newId(store) : request.getUID());
            store.rows("uploads").add(answer.deepCopy());
            return answer;
        });
        server.on("addtravelnote", AddTravelNoteRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            JsonObject note = newNote(store, user, empty(request.getParentId()) ? newId(store) : request.getParentId());
            note.addProperty("type", request.getType());
            note.addProperty("notecomment", AccountActions.decoded(request.getNoteComment()));
            note.addProperty("location", AccountActions.decoded(request.getLocation()));
            JsonArray pictures = GSON.toJsonTree(request.getTravelsList()).getAsJsonArray();
            note.add("travelnotelist", pictures);
            if (pictures.size() > 0) {
                note.addProperty("picurl", str(pictures.get(0).getAsJsonObject(), "picurl"));
            }
            // a video note names its uploaded video by the last part of the address uploadpic gave;
            // its cover is the picture uploaded under its parent id (a recorded video's first frame),
            // none ("") for a video picked from the gallery
            if ("2".equals(request.getType())) {
                note.addProperty("videoaddr", empty(request.getVideoname()) ? "" : server.getAddress() + "/files/" + request.getVideoname());
                JsonObject cover = empty(request.getParentId()) ? null : store.find("uploads", "parentid", request.getParentId());
                note.addProperty("videopicurl", cover == null ? "" : str(cover, "url"));
                note.addProperty("picurl", str(note, "videopicurl"));
            }
            store.rows("notes").add(note);
            return new JsonObject();
        });
        // status "1" publishes, "2" keeps a draft; a known parent id is an edit of that strategy
        server.on("addstrategy", AddStrategyRequest.class, CreateDarenActivityDao.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            JsonObject note = empty(request.getParentid()) ? null : store.find("notes", "travelnoteid", request.getParentid());
            if (note == null || !str(note, "userid").equals(str(user, "userid"))) {
                note = newNote(store, user, empty(request.getParentid()) ? newId(store) : request.getParentid());
                note.addProperty("type", "3");
                store.rows("notes").add(note);
            }
            note.addProperty("strategyid", str(note, "travelnoteid"));
            note.addProperty("strategyname", AccountActions.decoded(request.getName()));
            note.addProperty("location", AccountActions.decoded(request.getLocation()));
            note.addProperty("details", request.getDetails());
            note.addProperty("status", request.getStatus());
            note.addProperty("picurl", empty(request.getmHeaderPicPath()) ? str(note, "picurl") : request.getmHeaderPicPath());
            return new JsonObject();
        });
        // type "1": the strategies sent, "2": the drafts saved
        server.on("getmystrategylist", GetMyStrategyListRequest.class, MyStrategyListDao.class, true, (request, store) -> {
            String userid = str(store.userOfToken(request.getToken()), "userid");
            JsonArray mine = new JsonArray();
            for (JsonElement row : store.rows("notes")) {
                JsonObject note = row.getAsJsonObject();
                if ("3".equals(str(note, "type")) && userid.equals(str(note, "userid"))
                        && ("2".equals(request.getType()) == "2".equals(str(note, "status")))) {
                    mine.add(shown(store, note, null));
                }
            }
            return StartActions.list(newestFirst(Store.page(mine, request.getPageIndex(), request.getPageCount())));
        });
        server.on("deltravelnote", DeleteTravelsRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject note = note(store, request.getTravelsId());
            if (!str(note, "userid").equals(str(store.userOfToken(request.getToken()), "userid"))) {
                throw new StandInServer.Failure("只能删除自己的游记");
            }
            store.rows("notes").remove(note);
            return new JsonObject();
        });
        server.on("addtravelnotereport", ReportTravelsRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject report = new JsonObject();
            report.addProperty("userid", str(store.userOfToken(request.getToken()), "userid"));
            report.addProperty("travelnoteid", note(store, request.getTravelsId()).get("travelnoteid").getAsString());
            report.addProperty("reportcomment", AccountActions.decoded(request.getReportComment()));
            store.rows("reports").add(report);
            return new JsonObject();
        });
        // a comment's replies (comments whose parent id is its qaid), oldest first; the app shows the comment itself above them
        server.on("gettravelqadetail", GetTravelsQADetailRequest.class, TravelsQADetailDao.class, false, (request, store) -> {
            JsonObject comment = store.find("travelqa", "qaid", request.getQAId());
            if (comment == null) {
                throw new StandInServer.Failure("评论不存在");
            }
            JsonArray thread = new JsonArray();
            for (JsonElement row : store.rows("travelqa")) {
                if (request.getQAId().equals(str(row.getAsJsonObject(), "parentid"))) {
                    thread.add(comment(store, row.getAsJsonObject()));
                }
            }
            return StartActions.list(Store.page(thread, request.getPageIndex(), request.getPageCount()));
        });
        server.on("getuserzfbinfo", GetZFBRequest.class, MyZFBDao.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            JsonObject answer = new JsonObject();
            answer.addProperty("zfbaccount", str(user, "zfbaccount"));
            answer.addProperty("zfbname", str(user, "zfbname"));
            return answer;
        });
        // a new find, or an edit of the user's find whose id the parent id is
        server.on("adddiscoverinfo", EditMyFindRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            String id = empty(request.getParentId()) ? newId(store) : request.getParentId();
            JsonObject find = store.find("finds", "discoverid", id);
            if (find == null || !str(find, "userid").equals(str(user, "userid"))) {
                find = new JsonObject();
                find.addProperty("discoverid", id);
                find.addProperty("userid", str(user, "userid"));
                find.addProperty("type", "1");
                store.rows("finds").add(find);
            }
            find.addProperty("date", now());
            JsonObject raw = GSON.toJsonTree(request).getAsJsonObject();
            for (String field : new String[]{"name", "catalogno", "intro", "address", "phone", "addressdetail"}) {
                if (raw.has(field)) {
                    find.addProperty(field, AccountActions.decoded(str(raw, field)));
                }
            }
            if (raw.has("zfbaccount")) {
                user.addProperty("zfbaccount", str(raw, "zfbaccount"));
                user.addProperty("zfbname", AccountActions.decoded(str(raw, "zfbname")));
            }
            if (raw.has("list") && raw.getAsJsonArray("list").size() > 0) {
                find.add("detaillist", raw.getAsJsonArray("list"));
                find.addProperty("picurl", str(raw.getAsJsonArray("list").get(0).getAsJsonObject(), "picurl"));
            }
            return new JsonObject();
        });
        server.on("getdiscoverlist", GetMyFindListRequest.class, MyFindListDao.class, true, (request, store) -> {
            String userid = str(store.userOfToken(request.getToken()), "userid");
            JsonArray mine = new JsonArray();
            for (JsonElement row : store.rows("finds")) {
                if (userid.equals(str(row.getAsJsonObject(), "userid"))) {
                    // the app sends no detailed address; a find's page is an H5 page the stand-in names (it does not serve it)
                    JsonObject find = row.getAsJsonObject().deepCopy();
                    find.addProperty("addressdetail", str(find, "addressdetail"));
                    find.addProperty("h5url", server.getAddress() + "/h5/discover?id=" + str(find, "discoverid"));
                    mine.add(find);
                }
            }
            return StartActions.list(Store.page(mine, request.getPageIndex(), request.getPageCount()));
        });
        server.on("getdiscoverdetail", GetMyFindDetailRequest.class, FindDetailDao.class, true, (request, store) -> {
            JsonObject find = store.find("finds", "discoverid", request.getFindId());
            if (find == null) {
                throw new StandInServer.Failure("该发现不存在");
            }
            return find.deepCopy();
        });
    }

    private static JsonObject note(Store store, String id) {
        return store.get("notes", "travelnoteid", id, "该游记已删除");
    }

    /** The published notes of a type, newest first; with a keyword, those whose text holds it. */
    private static JsonArray notes(Store store, String type, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : store.rows("notes")) {
            JsonObject note = row.getAsJsonObject();
            String text = str(note, "notecomment") + str(note, "strategyname");
            if (type.equals(str(note, "type")) && !"2".equals(str(note, "status"))
                    && (empty(keyword) || text.contains(AccountActions.decoded(keyword)))) {
                found.add(note);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            rows.add(found.get(i));
        }
        return rows;
    }

    private static JsonArray listed(Store store, String type, String status, String keyword, int pageIndex, int pageCount, JsonObject viewer) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : notes(store, type, keyword)) {
            rows.add(shown(store, row.getAsJsonObject(), viewer));
        }
        if ("3".equals(status)) {
            List<JsonElement> sorted = new ArrayList<>();
            rows.forEach(sorted::add);
            sorted.sort((a, b) -> Integer.parseInt(str((JsonObject) b, "likecount")) - Integer.parseInt(str((JsonObject) a, "likecount")));
            rows = new JsonArray();
            sorted.forEach(rows::add);
        } else if ("4".equals(status)) {
            for (Iterator<JsonElement> it = rows.iterator(); it.hasNext(); ) {
                String author = str(it.next().getAsJsonObject(), "userid");
                if (viewer == null || !SocialActions.follows(store, str(viewer, "userid"), author)) {
                    it.remove();
                }
            }
        }
        return Store.page(rows, pageIndex, pageCount);
    }

    /** A note as the app shows it: its author, its like and comment counts and the viewer's like. */
    private static JsonObject shown(Store store, JsonObject note, JsonObject viewer) {
        JsonObject shown = note.deepCopy();
        String id = str(note, "travelnoteid");
        int likes = 0;
        for (JsonElement row : store.rows("likes")) {
            likes += id.equals(str(row.getAsJsonObject(), "objectid")) ? 1 : 0;
        }
        int comments = 0;
        for (JsonElement row : store.rows("travelqa")) {
            comments += id.equals(str(row.getAsJsonObject(), "objectid")) ? 1 : 0;
        }
        JsonObject author = author(store, str(note, "userid"));
        for (String field : new String[]{"nickname", "headpicurl", "expertid"}) {
            shown.addProperty(field, str(author, field));
        }
        for (String field : new String[]{"picurl", "videoaddr", "videopicurl"}) {
            if (note.has(field)) {
                shown.addProperty(field, store.url(str(note, field)));
            }
        }
        shown.addProperty("likecount", String.valueOf(likes));
        shown.addProperty("qacount", String.valueOf(comments));
        shown.addProperty("islike", viewer != null && likeOf(store, str(viewer, "userid"), id) != null ? "1" : "0");
        shown.addProperty("isconcern", viewer != null && SocialActions.follows(store, str(viewer, "userid"), str(note, "userid")) ? "1" : "0");
        if (!shown.has("sharecount")) {
            shown.addProperty("sharecount", "0");
        }
        return shown;
    }

    /** One group of the Footprint tab, its rows in the fields of FootPrintBean. */
    private static JsonObject group(String type, Store store, JsonArray rows, JsonObject viewer) {
        JsonArray list = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject item = row.getAsJsonObject().has("travelnoteid") ? shown(store, row.getAsJsonObject(), viewer) : row.getAsJsonObject().deepCopy();
            if (item.has("travelnoteid")) {
                item.addProperty("guid", str(item, "travelnoteid"));
                item.addProperty("name", "3".equals(str(item, "type")) ? str(item, "strategyname") : str(item, "notecomment"));
                item.addProperty("play_url", str(item, "videoaddr"));
            }
            list.add(item);
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.add("list", list);
        return group;
    }

    private static JsonObject comment(Store store, JsonObject qa) {
        JsonObject shown = author(store, str(qa, "userid"));
        int replies = 0;
        for (JsonElement row : store.rows("travelqa")) {
            replies += str(qa, "qaid").equals(str(row.getAsJsonObject(), "parentid")) ? 1 : 0;
        }
        shown.addProperty("qaid", str(qa, "qaid"));
        shown.addProperty("comment", str(qa, "content"));
        shown.addProperty("date", str(qa, "date"));
        shown.addProperty("replycount", String.valueOf(replies));
        return shown;
    }

    private static JsonObject author(Store store, String userid) {
        JsonObject user = store.find("users", "userid", userid);
        JsonObject author = new JsonObject();
        author.addProperty("userid", userid);
        for (String field : new String[]{"nickname", "headpicurl"}) {
            author.addProperty(field, user == null ? "" : str(user, field));
        }
        author.addProperty("expertid", SocialActions.expertId(user));
        return author;
    }

    private static JsonObject likeOf(Store store, String userid, String objectid) {
        for (JsonElement row : store.rows("likes")) {
            JsonObject like = row.getAsJsonObject();
            if (userid.equals(str(like, "userid")) && objectid != null && objectid.equals(str(like, "objectid"))) {
                return like;
            }
        }
        return null;
    }

    private static JsonObject newNote(Store store, JsonObject user, String id) {
        JsonObject note = new JsonObject();
        note.addProperty("travelnoteid", id);
        note.addProperty("userid", str(user, "userid"));
        note.addProperty("date", now());
        note.addProperty("sharecount", "0");
        note.addProperty("shareurl", "");
        return note;
    }

    private static JsonArray newestFirst(JsonArray rows) {
        JsonArray reversed = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            reversed.add(rows.get(i));
        }
        return reversed;
    }

    /** A new id for a note, a comment or a find, above every one the store holds. */
    private static String newId(Store store) {
        JsonObject counter = store.settings();
        int id = counter.has("nextid") ? counter.get("nextid").getAsInt() : 1000;
        counter.addProperty("nextid", id + 1);
        return String.valueOf(id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
