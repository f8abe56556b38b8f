/*
 * Turns one JSON response, read from a UTF-8 file or given as a string, into the app's bean
 * objects. Each constructor parses the text once into the jObject root. Each getter then walks a
 * different expected response shape: channel lists, home recommendations, content details, search
 * and channel pages, pushes, status, comments and company info. Keys are copied only when present
 * and not JSON null, so absent keys leave bean defaults. If parsing failed, the root stays null
 * and the getters that read it return null, or NO_LINK for the link check. getActiLinkUrl depends
 * on call order: it only holds a value after getLinkAccessPoint has run.
 */
package com.sysazo.huailai.dataparse;

import android.content.Context;

import com.sysazo.huailai.bean.AboutCompanyEntity;
import com.sysazo.huailai.bean.ActivitiesChannelEntity;
import com.sysazo.huailai.bean.ActivitiesEntity;
import com.sysazo.huailai.bean.AdEntity;
import com.sysazo.huailai.bean.ChannelContentEntity;
import com.sysazo.huailai.bean.ChannelEntity;
import com.sysazo.huailai.bean.CommentEntity;
import com.sysazo.huailai.bean.CommentListEntity;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.bean.NewsBean;
import com.sysazo.huailai.bean.ParentChannelEntity;
import com.sysazo.huailai.bean.PushInfo;
import com.sysazo.huailai.bean.RecommendEntity;
import com.sysazo.huailai.bean.SoftwearInfo;
import com.sysazo.huailai.bean.StateEntity;
import com.sysazo.huailai.bean.ViewsEntity;
import com.sysazo.huailai.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single parsed root for its whole lifetime. No getter modifies that root, so one instance
 * can be asked for several views of the same response. The only mutable state besides the root is
 * actiLinkUrl.
 */
public class JsonParser {
    /**
     * Log tag taken from the class name; getParentChannelList uses it when logging channel names.
     */
    private static final String TAG = JsonParser.class.getSimpleName();

    /**
     * Root object of the response, assigned by a constructor. It stays null when the file could
     * not be read or the text was not a JSON object. Every getter that reads it checks for null
     * before touching it.
     */
    private JSONObject jObject;

    /**
     * Written only by getLinkAccessPoint, from activities.link_url. It is null until then and
     * keeps its old value when that key is absent.
     */
    private String actiLinkUrl;

    /**
     * getLinkAccessPoint result for an internal link (link_type 0) whose link_target is 0.
     */
    public static final int LINK_CHANNEL = 100;

    /**
     * getLinkAccessPoint result for an internal link (link_type 0) whose link_target is anything
     * other than 0, including an absent target.
     */
    public static final int LINK_CONNENT = 101;

    /**
     * getLinkAccessPoint result when link_type is absent or is neither 0 nor 1, and when the
     * activities object cannot be read.
     */
    private static final int NO_LINK = -1;

    /**
     * getLinkAccessPoint result when link_type is 1, whatever link_target holds.
     */
    public static final int OUTER_LINK = 10;


    /**
     * Reads the whole file as text and parses it as one JSON object. A missing file, a read error
     * and malformed JSON are all caught without logging, and each leaves jObject null. Callers
     * therefore see a failed read only as null results from the getters.
     */
    public JsonParser(Context context, File jFile) {
        BufferedReader reader = null;
        try {
            // Decodes explicitly as UTF-8 rather than the platform default, so non-ASCII text in
            // the response is read correctly whatever the device locale.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    jFile), "utf-8"));
            // Accumulates the file text so it can be parsed in one piece once the reader is
            // exhausted.
            StringBuffer sb = new StringBuffer();
            char[] bufffer = new char[1024];
            int count;
            // Reads in chunks of up to 1024 chars and appends only the count chars actually read.
            // The last read usually fills the buffer only partly: a 2500-char file gives reads of
            // 1024, 1024 and 452, then -1 ends the loop.
            while ((count = reader.read(bufffer)) != -1)
                sb.append(bufffer, 0, count);
            // JSONObject needs the text to be an object. A top-level array or truncated text
            // throws JSONException here, and the root stays null.
            jObject = new JSONObject(sb.toString());
        } catch (JSONException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closes the reader whether or not parsing succeeded. reader is null only when opening
            // the file or building the reader threw before the assignment.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Parses a response already held in memory. A malformed string is printed via printStackTrace
     * and leaves jObject null, so the getters behave as they do after a bad file.
     */
    public JsonParser(Context context, String reponse) {
        try {
            jObject = new JSONObject(reponse.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the link URL stored by the most recent getLinkAccessPoint call. It is null if that
     * method has not run, or if the activities object had no link_url.
     */
    public String getActiLinkUrl() {
        return actiLinkUrl;
    }

    final String tag = "JsonParser";
    /**
     * Builds the start-up configuration. The channels array becomes the channel list, and the
     * optional softwearInfo object adds a background image and a title color. Returns null when
     * the root is null or has no channels, even if softwearInfo is present.
     */
    public  SoftwearInfo getsoftwareinfo(){

        SoftwearInfo info=null;
        JSONArray channels=null;
        List<ParentChannelEntity> channelList=null;
        try{
            if(jObject!=null){
                // info and the list are created only when channels is present. If channels is
                // absent, the else branch below returns null before info would be dereferenced.
                if(!jObject.isNull(JTag.channels)){
                    channels = jObject.getJSONArray(JTag.channels);
                    info=new SoftwearInfo();
                    channelList=new ArrayList<ParentChannelEntity>();
                }
                if(channels!=null){
                    int lenth=channels.length();
                    // Each element gives icon, name and channel_id. A missing key is skipped,
                    // while a non-numeric channel_id throws and abandons the rest of the array.
                    for(int i=0;i<lenth;i++){
                        ParentChannelEntity result=new ParentChannelEntity();
                        JSONObject object=channels.getJSONObject(i);
                        if(!object.isNull(JTag.icon)){
                            result.setIconUrl(object.getString(JTag.icon));
                        }
                        if(!object.isNull(JTag.name)){
                            result.setChannelName(object.getString(JTag.name));
                        }
                        if(!object.isNull(JTag.channel_id)){
                            result.setChannelId(object.getInt(JTag.channel_id));
                        }
                        // add(i, ...) appends here, because i always equals the current list size
                        // when this line runs.
                        channelList.add(i,result);
                    }
                    // The list is attached only after the whole loop finishes. A JSONException
                    // inside the loop therefore returns info with no channel list set.
                    info.setChannelList(channelList);
                }else{
                    return null;
                }

                JSONObject softwareObject = null;
                // softwearInfo is optional. Its title color uses the key color, the same key
                // recommend entries use for their title color.
                if(!jObject.isNull(JTag.softwearInfo)){
                    softwareObject = jObject.getJSONObject(JTag.softwearInfo);
                    if(!softwareObject.isNull(JTag.backgroundImg)){
                        info.setBackgroundImg(softwareObject.getString(JTag.backgroundImg));
                    }
                    if(!softwareObject.isNull(JTag.title_color)){
                        info.setColor(softwareObject.getString(JTag.title_color));
                    }
                }

            }
        }catch (JSONException e){
            // Errors are logged, and whatever info holds at that point is returned, possibly
            // without its channel list or colors.
            LogUtil.i("=========", e.getMessage());
        }

        return info;
    }

    /**
     * 将服务器返回的JSON串转换成栏目实体类
     */
    public List<ParentChannelEntity> getParentChannelList() {

        // Reads the same channels array as getsoftwareinfo but ignores softwearInfo. Returns null
        // when the root or the channels key is missing. A JSONException partway through returns
        // the channels parsed before it, because the list exists before the loop starts.
        JSONObject jObject = this.jObject;
        JSONArray channels = null;
        List<ParentChannelEntity> channelList=null;
        LogUtil.e(TAG, "channelList");
        LogUtil.e(TAG, "channelList1");
        try {
            if (jObject != null && !jObject.isNull(JTag.channels)) {
                channels = jObject.getJSONArray(JTag.channels);
                channelList=new ArrayList<ParentChannelEntity>();
            }
            if (channels == null)
                return null;
            // For a response such as {"channels":[{"name":"A","channel_id":3}]}, this yields one
            // entity with name A, id 3 and no icon URL.
            for (int i = 0, num = channels.length(); i < num; i++) {
                ParentChannelEntity channel = new ParentChannelEntity();
                JSONObject object = channels.getJSONObject(i);
                if (!object.isNull(JTag.icon)) {
                    channel.setIconUrl(object.getString(JTag.icon));
                }
                if (!object.isNull(JTag.name)) {
                    channel.setChannelName(object.getString(JTag.name));
                }
                if (!object.isNull(JTag.channel_id)) {
                    channel.setChannelId(object.getInt(JTag.channel_id));
                }
                channelList.add(i, channel);
            }
        } catch (JSONException e) {
                LogUtil.i("=========", e.getMessage());
        }
        if (channelList != null) {
            // Logs each parsed channel name at error level before the list is returned.
            for (ParentChannelEntity s:channelList) { LogUtil.e(TAG, s.getChannelName()); }
        }
        return channelList;
    }

    /**
     * 将服务器返回的JSON串转换成活动专辑实体类
     */
    public List<ActivitiesEntity> getActivitiesList() {
        // Maps the activities array to entities with icon, title and activities_id. Here
        // activities must be an array, while getLinkAccessPoint reads the same key as an object,
        // so the two methods suit different responses.
        JSONObject jObject = this.jObject;
        JSONArray activities = null;
        List<ActivitiesEntity> activitiesList=null;
        try {
            if (jObject != null) {
                if (!jObject.isNull(JTag.activities)) {
                    activities = jObject.getJSONArray(JTag.activities);
                    activitiesList=new ArrayList<ActivitiesEntity>();
                }
                // A missing activities key returns null, whereas an empty array gives an empty
                // list.
                if (activities == null)
                    return null;
                for (int i = 0, num = activities.length(); i < num; i++) {
                    ActivitiesEntity activity = new ActivitiesEntity();
                    JSONObject object = activities.getJSONObject(i);
                    if (!object.isNull(JTag.icon)) {
                        activity.setIconUrl(object.getString(JTag.icon));
                    }
                    if (!object.isNull(JTag.title)) {
                        activity.setTitle(object.getString(JTag.title));
                    }
                    if (!object.isNull(JTag.activities_id)) {
                        activity.setActivitiesId(object.getInt(JTag.activities_id));
                    }
                    // If a later element throws, the catch below keeps the entries already added,
                    // and the partial list is returned.
                    activitiesList.add(activity);
                }
            }
        } catch (JSONException e) {
                LogUtil.i("=========", e.getMessage());
        }
        return activitiesList;
    }

    /**
     * 将服务器返回的JSON串转换成主界面的数据实体类
     */
    public List<RecommendEntity> getRecommendList() {

        // Builds the home-screen list. Each recommend element gives a title, an image URL from
        // icon, a title color from color, and a list of contents. In each contents element the
        // fields sit one level deeper, inside a content object.
        JSONObject jObject = this.jObject;
        JSONArray recommend = null;
        List<RecommendEntity> recommendList = null;
        try {
            if (jObject != null) {
                if (!jObject.isNull(JTag.recommend)) {
                    // recommend must be an array. Returns null when it is missing, and an empty
                    // list when it is empty.
                    recommend = jObject.getJSONArray(JTag.recommend);
                    recommendList = new ArrayList<RecommendEntity>();
                }
                if (recommend == null)
                    return null;
                for (int i = 0, num = recommend.length(); i < num; i++) {
                    RecommendEntity recommendEntity = new RecommendEntity();
                    JSONObject object = recommend.getJSONObject(i);
                    if (!object.isNull(JTag.title)) {
                        recommendEntity
                                .setParentTitle(object.getString(JTag.title));
                    }
                    // recommendImgUrl and icon map to the same JSON key, so the image URL is the
                    // element's icon value.
                    if (!object.isNull(JTag.recommendImgUrl)) {
                        recommendEntity.setRecommendImgUrl(object
                                .getString(JTag.recommendImgUrl));
                    }
                    if (!object.isNull(JTag.title_color)) {
                        recommendEntity.setRecommendTitleColor(object
                                .getString(JTag.title_color));
                    }

                    JSONArray content = null;
                    List<ContentEntity> contentList = null;

                    if (!object.isNull(JTag.contents)) {
                        content = object.getJSONArray(JTag.contents);
                        contentList = new ArrayList<ContentEntity>();
                    }
                    if (content == null)
                        recommendEntity.setContentList(null);

                    // When contents is absent, len is 0 and the loop is skipped instead of
                    // dereferencing a null array.
                    for (int j = 0, len = content != null ? content.length() : 0; j < len; j++) {
                        ContentEntity info = new ContentEntity();
                        JSONObject conObj = content.getJSONObject(j);
                        // getJSONObject throws if an element has no content object. That ends the
                        // whole parse: the current recommend entry is dropped and the entries
                        // before it are returned.
                        JSONObject objContent = conObj.getJSONObject("content");

                        // getInt and getString coerce where they can, so a numeric string such as
                        // "12" is accepted as an id. A non-numeric content_id or comment_count
                        // throws, with the same effect as a missing content object.
                        if (!objContent.isNull(JTag.content_id)) {
                            info.setContentId(objContent
                                    .getInt(JTag.content_id));
                        }
                        if (!objContent.isNull(JTag.digest)) {
                            info.setDigest(objContent.getString(JTag.digest));
                        }
                        if (!objContent.isNull(JTag.icon)) {
                            info.setIconUrl(objContent.getString(JTag.icon));
                        }
                        if (!objContent.isNull(JTag.create_time)) {
                            info.setCreateTime(objContent
                                    .getString(JTag.create_time));
                        }
                        if (!objContent.isNull(JTag.phone_name)) {
                            info.setPhoneName(objContent
                                    .getString(JTag.phone_name));
                        }
                        if (!objContent.isNull(JTag.phone_number)) {
                            info.setPhoneNumber(objContent
                                    .getString(JTag.phone_number));
                        }
                        if (!objContent.isNull(JTag.title)) {
                            info.setTitle(objContent.getString(JTag.title));
                        }
                        if (!objContent.isNull(JTag.comment_count)) {
                            info.setCommentCount(objContent
                                    .getInt(JTag.comment_count));
                        }

                        // Recommendation contents carry both a location name and a coordinate,
                        // read from location_name and location_coordinate.
                        if (!objContent.isNull(JTag.location_name)) {
                            info.setLoctionName(objContent
                                    .getString(JTag.location_name));
                        }
                        if (!objContent.isNull(JTag.loaction_coordinate)) {
                            info.setLoctionCoordinate(objContent
                                    .getString(JTag.loaction_coordinate));
                        }
                        contentList.add(info);
                    }

                    if (num > 0) {
                        recommendEntity.setContentList(contentList);
                    } else {
                        recommendEntity.setContentList(null);
                    }
                    // An entry is added only after all of its contents parsed, so the list never
                    // holds a half-built recommend entity.
                    recommendList.add(recommendEntity);
                }
            }
        } catch (JSONException e) {
            // The error is both printed and logged, and the list built so far is returned.
            e.printStackTrace();
                LogUtil.i("=========", e.getMessage());
        }
        return recommendList;
    }

    /**
     * 链接跳转位置的判断
     */
    public int getLinkAccessPoint() {
        // Decides where a tap on the activities banner leads, from link_type, link_target and
        // link_url in the activities object. For example, link_type 0 with link_target 0 gives 100
        // (LINK_CHANNEL), link_type 0 with link_target 5 gives 101 (LINK_CONNENT), link_type 1
        // gives 10 (OUTER_LINK), and no link_type gives -1 (NO_LINK).
        JSONObject jObject = this.jObject;
        int point = NO_LINK;
        // -1 marks an absent key. A missing link_type therefore yields NO_LINK, and a missing
        // link_target with link_type 0 yields LINK_CONNENT.
        int linkTarget = -1, linkType = -1;
        try {
            if (jObject != null) {
                if (!jObject.isNull(JTag.activities)) {
                    JSONObject actiObject = jObject
                            .getJSONObject(JTag.activities);

                    if (!actiObject.isNull(JTag.link_target)) {
                        linkTarget = actiObject.getInt(JTag.link_target);
                    }
                    if (!actiObject.isNull(JTag.link_type)) {
                        linkType = actiObject.getInt(JTag.link_type);
                    }
                    if (!actiObject.isNull(JTag.link_url)) {
                        // Stored as a side effect so that getActiLinkUrl can return it after this
                        // call.
                        this.actiLinkUrl = actiObject.getString(JTag.link_url);
                    }
                }

                // The decision runs even when activities is absent, in which case both values stay
                // -1 and the result is NO_LINK.
                if (linkType == 1) {
                    point = OUTER_LINK;
                } else if (linkType == 0) {
                    point = (linkTarget == 0) ? LINK_CHANNEL : LINK_CONNENT;
                }
            }

        } catch (Exception e) {
                // The catch takes any Exception, not only JSONException. If activities is an array
                // rather than an object, getJSONObject throws and NO_LINK is returned, with
                // actiLinkUrl unchanged.
                LogUtil.i("=========", e.getMessage());
        }

        return point;

    }

    /**
     * 点击列表获取contententity
     */
    public ContentEntity getContentByList() {
        // Treats the whole response root as a content detail, so getContent looks for root.content
        // and root.views. Returns null only when the root is null; otherwise the result is never
        // null.
        ContentEntity conten=null;
        JSONObject jObject = this.jObject;
        if (jObject != null) {
            conten=getContent(jObject);
        }

        return conten;
    }

    /**
     * 点击活动专辑获取contententity
     */
    public ContentEntity getContentByActivities() {
        // Passes the root's content object to getContent, which then looks for content.content and
        // content.views, one level deeper than getContentByList does. Returns null when the root
        // or its content key is missing.
        JSONObject jObject = this.jObject;
        JSONObject objContent;
        ContentEntity conten= null;
        try {
            if (jObject != null) {
                if(!jObject.isNull(JTag.content)){
                    objContent = jObject.getJSONObject(JTag.content);
                    conten= getContent(objContent);
                }
            }
        } catch (JSONException e) {
            // Reached only when content is not an object. getContent catches its own errors, so a
            // failure inside it returns a partly filled entity rather than null.
            e.printStackTrace();
            conten=null;
        }
        return conten;
    }
    /**
     * 筛选掉content的json段
     * @param jsonObject
     * @return
     */
    public ContentEntity getContent(JSONObject jsonObject){
        // Always returns an entity, never null. It is empty for a null argument and partly filled
        // when a JSONException is caught. The nested content object fills the scalar fields, and
        // the views array fills a list of link views.
        ContentEntity info = new ContentEntity();
        try {
            if (jsonObject != null) {
                if(!jsonObject.isNull(JTag.content)){
                    JSONObject objContent = jsonObject.getJSONObject(JTag.content);

                    // Same field mapping as the recommendation contents, including location_name
                    // and location_coordinate.
                    if (!objContent.isNull(JTag.content_id)) {
                        info.setContentId(objContent.getInt(JTag.content_id));
                    }
                    if (!objContent.isNull(JTag.digest)) {
                        info.setDigest(objContent.getString(JTag.digest));
                    }
                    if (!objContent.isNull(JTag.icon)) {
                        info.setIconUrl(objContent.getString(JTag.icon));
                    }
                    if (!objContent.isNull(JTag.create_time)) {
                        info.setCreateTime(objContent
                                .getString(JTag.create_time));
                    }
                    if (!objContent.isNull(JTag.phone_name)) {
                        info.setPhoneName(objContent.getString(JTag.phone_name));
                    }
                    if (!objContent.isNull(JTag.phone_number)) {
                        info.setPhoneNumber(objContent
                                .getString(JTag.phone_number));
                    }
                    if (!objContent.isNull(JTag.title)) {
                        info.setTitle(objContent.getString(JTag.title));
                    }
                    if (!objContent.isNull(JTag.comment_count)) {
                        info.setCommentCount(objContent
                                .getInt(JTag.comment_count));
                    }
                    if (!objContent.isNull(JTag.location_name)) {
                        info.setLoctionName(objContent
                                .getString(JTag.location_name));
                    }
                    if (!objContent.isNull(JTag.loaction_coordinate)) {
                        info.setLoctionCoordinate(objContent
                                .getString(JTag.loaction_coordinate));
                    }
                }
                // views is read from jsonObject itself, not from the inner content object, so
                // content and views are siblings in the JSON.
                JSONObject object;
                JSONArray viewArray = null;
                List<ViewsEntity> viewList = null;
                ViewsEntity view = null;
                if (!jsonObject.isNull(JTag.views)) {
                    viewArray = jsonObject.getJSONArray(JTag.views);
                    viewList = new ArrayList<ViewsEntity>();
                    // Each view carries link ids, type, target, URL, name, words from word, and a
                    // picture URL from pic.
                    for (int i = 0, len = viewArray.length(); i < len; i++) {
                        view = new ViewsEntity();
                        object = viewArray.getJSONObject(i);
                        if (!object.isNull(JTag.link_channel_id)) {
                            view.setLinkChannelId(object
                                    .getInt(JTag.link_channel_id));
                        }
                        if (!object.isNull(JTag.link_content_id)) {
                            view.setLinkContentId(object
                                    .getInt(JTag.link_content_id));
                        }
                        // Absent link_type and link_target are stored as -1, the same absent
                        // marker getLinkAccessPoint uses, so a missing value is not mistaken for
                        // 0.
                        if (!object.isNull(JTag.link_type)) {
                            view.setLinkType(object.getInt(JTag.link_type));
                        } else {
                            view.setLinkType(-1);
                        }
                        if (!object.isNull(JTag.link_target)) {
                            view.setLinkTarget(object.getInt(JTag.link_target));
                        } else {
                            view.setLinkTarget(-1);
                        }
                        if (!object.isNull(JTag.link_url)) {
                            view.setLinkUrl(object.getString(JTag.link_url));
                        }
                        if (!object.isNull(JTag.link_name)) {
                            view.setLinkName(object.getString(JTag.link_name));
                        }
                        if (!object.isNull(JTag.word)) {
                            view.setWords(object.getString(JTag.word));
                        }
                        if (!object.isNull(JTag.pic)) {
                            view.setPicUrl(object.getString(JTag.pic));
                        }
                        viewList.add(view);
                    }
                }
                // An absent views key and an empty views array both leave the view list null.
                if (viewList != null && viewList.size() > 0) {

                    info.setView(viewList);
                } else {
                    info.setView(null);
                }

            }
        } catch (JSONException e) {
                // Errors are logged and the partly filled entity is returned. Fields set before
                // the failure stay set, and the view list stays unset if the failure happened
                // inside the views loop.
                LogUtil.i("=========", e.getMessage());
        }
        return info;
    }

    /**
     * 从搜索结果中获取内容
     */
    public ActivitiesChannelEntity getActiChannelListbysearch() {
        // Parses a search result page. current_page, total_count and a flat contents array sit at
        // the root, with fields directly in each element rather than under a nested content
        // object. Returns a non-null entity whenever the root exists.
        JSONObject jObject = this.jObject;
        JSONArray content = null;
        ActivitiesChannelEntity chEn = null;
        if (jObject != null) {

            try {
                chEn = new ActivitiesChannelEntity();
                if (!jObject.isNull(JTag.current_page)) {
                    chEn.setCurrPage(jObject.getInt(JTag.current_page));
                }
                if (!jObject.isNull(JTag.total_count)) {
                    chEn.setTotalCount(jObject.getInt(JTag.total_count));
                }

                // A missing contents key sets a null list. An empty array gives an empty list.
                if (!jObject.isNull(JTag.contents)) {
                    // The list is attached only after the loop. A JSONException in any element
                    // leaves the entity with paging data but no contents, and that exception is
                    // swallowed without logging.
                    List<ContentEntity> contentList = new ArrayList<ContentEntity>();
                    content = jObject.getJSONArray(JTag.contents);

                    for (int j = 0, len = content.length(); j < len; j++) {
                        ContentEntity info = new ContentEntity();
                        JSONObject objContent = content.getJSONObject(j);

                        if (!objContent.isNull(JTag.content_id)) {
                            info.setContentId(objContent
                                    .getInt(JTag.content_id));
                        }
                        if (!objContent.isNull(JTag.digest)) {
                            info.setDigest(objContent.getString(JTag.digest));
                        }
                        if (!objContent.isNull(JTag.icon)) {
                            info.setIconUrl(objContent.getString(JTag.icon));
                        }
                        if (!objContent.isNull(JTag.create_time)) {
                            info.setCreateTime(objContent
                                    .getString(JTag.create_time));
                        }
                        if (!objContent.isNull(JTag.phone_name)) {
                            info.setPhoneName(objContent
                                    .getString(JTag.phone_name));
                        }
                        if (!objContent.isNull(JTag.phone_number)) {
                            info.setPhoneNumber(objContent
                                    .getString(JTag.phone_number));
                        }
                        if (!objContent.isNull(JTag.title)) {
                            info.setTitle(objContent.getString(JTag.title));
                        }

                        if (!objContent.isNull(JTag.loaction_coordinate)) {
                            info.setLoctionCoordinate(objContent
                                    .getString(JTag.loaction_coordinate));
                        }

                        // Here the location name comes from the name key, where the other content
                        // parsers use location_name. comment_count is not read for search results.
                        if (!objContent.isNull(JTag.name)) {
                            info.setLoctionName(objContent.getString(JTag.name));

                        }

                        contentList.add(info);
                    }
                    chEn.setContentList(contentList);
                } else {
                    chEn.setContentList(null);
                }

            } catch (JSONException e) {
            }

        }
        return chEn;
    }

    /**
     * 获取具体的频道列表内容
     */
    public ActivitiesChannelEntity getActiChannelList() {
        // Parses a channel page nested under the channel key. is_dir picks the payload: true reads
        // a channels array of sub-channels, while false or absent reads a contents array, and the
        // other list is left unset. An optional ad object is parsed in both cases.
        JSONObject jObject = this.jObject;
        JSONObject channel = null;
        JSONArray channelJsonArr = null, content = null;
        List<ChannelEntity> channelList = null;
        List<ContentEntity> contentList = null;
        ActivitiesChannelEntity chEn = null;
        if (jObject != null) {

            try {
                // Without a channel key the result is null, even though the root parsed. Once
                // channel exists, the entity is returned even if later parsing fails.
                if (!jObject.isNull(JTag.channel)) {
                    chEn = new ActivitiesChannelEntity();
                    channel = jObject.getJSONObject(JTag.channel);

                    // dir defaults to false, so a response without is_dir is treated as a content
                    // list, and setDir is not called.
                    boolean dir = false;
                    if (!channel.isNull(JTag.is_dir)) {
                        dir = channel.getBoolean(JTag.is_dir);
                        chEn.setDir(dir);
                    }
                    if (!channel.isNull(JTag.current_page)) {
                        chEn.setCurrPage(channel.getInt(JTag.current_page));
                    }
                    if (!channel.isNull(JTag.total_count)) {
                        chEn.setTotalCount(channel.getInt(JTag.total_count));
                    }
                    if (!channel.isNull(JTag.view_way)) {
                        chEn.setViewWay(channel.getInt(JTag.view_way));
                    }

                    // ad must be an object holding link_url, pic and title. It is attached before
                    // the lists, so it survives an error in either array.
                    if (!channel.isNull(JTag.ad)) {

                        JSONObject adObj = channel.getJSONObject(JTag.ad);
                        AdEntity ad = new AdEntity();
                        if (!adObj.isNull(JTag.link_url)) {
                            ad.setLinkUrl(adObj.getString(JTag.link_url));
                        }
                        if (!adObj.isNull(JTag.pic)) {
                            ad.setPicUrl(adObj.getString(JTag.pic));
                        }
                        if (!adObj.isNull(JTag.title)) {
                            ad.setTitle(adObj.getString(JTag.title));
                        }
                        chEn.setAd(ad);
                    }

                    // Sub-channels carry channel_id, abstract, icon and name. The list is attached
                    // only after every element parsed.
                    if (dir) {
                        if (!channel.isNull(JTag.channels)) {
                            channelList = new ArrayList<ChannelEntity>();
                            channelJsonArr = channel
                                    .getJSONArray(JTag.channels);
                            for (int i = 0, num = channelJsonArr.length(); i < num; i++) {
                                ChannelEntity chanel = new ChannelEntity();
                                JSONObject object = channelJsonArr
                                        .getJSONObject(i);

                                if (!object.isNull(JTag.channel_id)) {
                                    chanel.setChannelId(object
                                            .getInt(JTag.channel_id));
                                }
                                if (!object.isNull(JTag.digest)) {
                                    chanel.setDigest(object
                                            .getString(JTag.digest));
                                }
                                if (!object.isNull(JTag.icon)) {
                                    chanel.setIconUrl(object
                                            .getString(JTag.icon));
                                }
                                if (!object.isNull(JTag.name)) {
                                    chanel.setName(object.getString(JTag.name));
                                }
                                channelList.add(chanel);
                            }
                            chEn.setChannelList(channelList);
                        } else {
                            chEn.setChannelList(null);
                        }

                    } else {
                        // Content elements here are flat, like search results, with the same keys
                        // as the detail content object.
                        if (!channel.isNull(JTag.contents)) {
                            contentList = new ArrayList<ContentEntity>();
                            content = channel.getJSONArray(JTag.contents);

                            for (int j = 0, len = content.length(); j < len; j++) {
                                ContentEntity info = new ContentEntity();
                                JSONObject objContent = content.getJSONObject(j);

                                if (!objContent.isNull(JTag.content_id)) {
                                    info.setContentId(objContent
                                            .getInt(JTag.content_id));
                                }
                                if (!objContent.isNull(JTag.digest)) {
                                    info.setDigest(objContent
                                            .getString(JTag.digest));
                                }
                                if (!objContent.isNull(JTag.icon)) {
                                    info.setIconUrl(objContent
                                            .getString(JTag.icon));
                                }
                                if (!objContent.isNull(JTag.create_time)) {
                                    info.setCreateTime(objContent
                                            .getString(JTag.create_time));
                                }
                                if (!objContent.isNull(JTag.phone_name)) {
                                    info.setPhoneName(objContent
                                            .getString(JTag.phone_name));
                                }
                                if (!objContent.isNull(JTag.phone_number)) {
                                    info.setPhoneNumber(objContent
                                            .getString(JTag.phone_number));
                                }
                                if (!objContent.isNull(JTag.title)) {
                                    info.setTitle(objContent.getString(JTag.title));
                                }
                                if (!objContent.isNull(JTag.comment_count)) {
                                    info.setCommentCount(objContent
                                            .getInt(JTag.comment_count));
                                }

                                // Only the coordinate is read here. Neither location_name nor name
                                // is mapped for channel contents.
                                if (!objContent.isNull(JTag.loaction_coordinate)) {
                                    info.setLoctionCoordinate(objContent
                                            .getString(JTag.loaction_coordinate));
                                }

                                contentList.add(info);
                            }
                            chEn.setContentList(contentList);
                        } else {
                            chEn.setContentList(null);
                        }
                    }
                }
            } catch (JSONException e) {
                    // Logs the error and returns the entity as far as it was filled, or null if
                    // the channel key itself could not be read.
                    LogUtil.i("=========", e.getMessage());
            }
        }
        return chEn;
    }

    /**
     * 得到推送内容
     */
    public NewsBean getPushContent() {
        // Reads pushList (camel case in the JSON) into PushInfo items with content and title as
        // strings. Here content is a plain string, not the content object used in detail
        // responses. A missing pushList gives a NewsBean with a null list, and an empty array
        // gives an empty list.
        JSONObject jObject = this.jObject;
        JSONArray content = null;
        NewsBean news = null;
        if (jObject != null) {

            try {
                news = new NewsBean();

                if (!jObject.isNull(JTag.pushlist)) {
                    List<PushInfo> pushinfoList = new ArrayList<PushInfo>();
                    content = jObject.getJSONArray(JTag.pushlist);

                    for (int j = 0, len = content.length(); j < len; j++) {
                        PushInfo info = new PushInfo();
                        JSONObject objContent = content.getJSONObject(j);

                        if (!objContent.isNull(JTag.content)) {
                            info.setContent(objContent.getString(JTag.content));
                        }
                        if (!objContent.isNull(JTag.title)) {
                            info.setTitle(objContent.getString(JTag.title));
                        }

                        // The list is attached after the loop, so an element that throws leaves
                        // the NewsBean without a push list.
                        pushinfoList.add(info);
                    }
                    news.setPushlist(pushinfoList);
                } else {
                    news.setPushlist(null);
                }

            } catch (JSONException e) {
                    LogUtil.i("=========", e.getMessage());
            }

        }
        return news;
    }

    /**
     * 获取频道内容
     */
    public ChannelContentEntity getChannelContent() {
        // Same layout and is_dir branching as getActiChannelList, but the fields sit at the root
        // rather than under channel, and the result is a ChannelContentEntity. Returns a non-null
        // entity whenever the root exists.
        JSONObject jObject = this.jObject;
        JSONArray channelJsonArr = null, content = null;
        List<ChannelEntity> channelList = null;
        List<ContentEntity> contentList = null;
        ChannelContentEntity chanContEntity = null;
        if (jObject != null) {
            try {
                chanContEntity = new ChannelContentEntity();

                JSONObject adObj;
                if (!jObject.isNull(JTag.ad)) {
                    if (!jObject.isNull(JTag.ad)) {

                        // ad must be an object when present. Any other type throws, and the catch
                        // below returns the entity without an ad, paging data or lists.
                        adObj = jObject.getJSONObject(JTag.ad);

                        AdEntity ad = new AdEntity();
                        if (!adObj.isNull(JTag.link_url)) {
                            ad.setLinkUrl(adObj.getString(JTag.link_url));
                        }
                        if (!adObj.isNull(JTag.pic)) {
                            ad.setPicUrl(adObj.getString(JTag.pic));
                        }
                        if (!adObj.isNull(JTag.title)) {
                            ad.setTitle(adObj.getString(JTag.title));
                        }
                        chanContEntity.setAd(ad);
                    }
                }

                // dir defaults to false, so without is_dir the contents branch runs, and setDir is
                // never called.
                boolean dir = false;
                if (!jObject.isNull(JTag.is_dir)) {
                    dir = jObject.getBoolean(JTag.is_dir);
                    chanContEntity.setDir(dir);
                }
                if (!jObject.isNull(JTag.current_page)) {
                    chanContEntity.setCurrPage(jObject
                            .getInt(JTag.current_page));
                }
                if (!jObject.isNull(JTag.total_count)) {
                    chanContEntity.setTotalCount(jObject
                            .getInt(JTag.total_count));
                }
                if (!jObject.isNull(JTag.view_way)) {
                    chanContEntity.setViewWay(jObject.getInt(JTag.view_way));
                }

                if (dir) {
                    // Sub-channels map channel_id, abstract, icon and name, as in
                    // getActiChannelList.
                    if (!jObject.isNull(JTag.channels)) {
                        channelList = new ArrayList<ChannelEntity>();
                        channelJsonArr = jObject.getJSONArray(JTag.channels);
                        for (int i = 0, num = channelJsonArr.length(); i < num; i++) {
                            ChannelEntity chanel = new ChannelEntity();
                            JSONObject object = channelJsonArr.getJSONObject(i);

                            if (!object.isNull(JTag.channel_id)) {
                                chanel.setChannelId(object
                                        .getInt(JTag.channel_id));
                            }
                            if (!object.isNull(JTag.digest)) {
                                chanel.setDigest(object.getString(JTag.digest));
                            }
                            if (!object.isNull(JTag.icon)) {
                                chanel.setIconUrl(object.getString(JTag.icon));
                            }
                            if (!object.isNull(JTag.name)) {
                                chanel.setName(object.getString(JTag.name));
                            }
                            channelList.add(chanel);
                        }
                        chanContEntity.setChannelList(channelList);
                    } else {
                        chanContEntity.setChannelList(null);
                    }

                } else {
                    // Flat content elements, mapped like the channel-page contents: the coordinate
                    // is kept, and no location name is read.
                    if (!jObject.isNull(JTag.contents)) {
                        contentList = new ArrayList<ContentEntity>();
                        content = jObject.getJSONArray(JTag.contents);

                        for (int j = 0, len = content.length(); j < len; j++) {
                            ContentEntity info = new ContentEntity();
                            JSONObject objContent = content.getJSONObject(j);

                            if (!objContent.isNull(JTag.content_id)) {
                                info.setContentId(objContent
                                        .getInt(JTag.content_id));
                            }
                            if (!objContent.isNull(JTag.digest)) {
                                info.setDigest(objContent.getString(JTag.digest));
                            }
                            if (!objContent.isNull(JTag.icon)) {
                                info.setIconUrl(objContent.getString(JTag.icon));
                            }
                            if (!objContent.isNull(JTag.create_time)) {
                                info.setCreateTime(objContent
                                        .getString(JTag.create_time));
                            }
                            if (!objContent.isNull(JTag.phone_name)) {
                                info.setPhoneName(objContent
                                        .getString(JTag.phone_name));
                            }
                            if (!objContent.isNull(JTag.phone_number)) {
                                info.setPhoneNumber(objContent
                                        .getString(JTag.phone_number));
                            }
                            if (!objContent.isNull(JTag.title)) {
                                info.setTitle(objContent.getString(JTag.title));
                            }
                            if (!objContent.isNull(JTag.comment_count)) {
                                info.setCommentCount(objContent
                                        .getInt(JTag.comment_count));
                            }
                            if (!objContent.isNull(JTag.loaction_coordinate)) {
                                info.setLoctionCoordinate(objContent
                                        .getString(JTag.loaction_coordinate));
                            }

                            contentList.add(info);
                        }
                        // Attached only when every element parsed. A mid-array error leaves the
                        // content list unset on the returned entity.
                        chanContEntity.setContentList(contentList);
                    } else {
                        chanContEntity.setContentList(null);
                    }
                }
            } catch (JSONException e) {
                    LogUtil.i("=========", e.getMessage());
            }
        }

        return chanContEntity;

    }

    /**
     * 获取状态
     */
    public StateEntity getState() {
        // Reads the status code and message. An entity is returned whenever the root exists; an
        // absent code or msg is simply not set, and a non-numeric code leaves msg unread.
        StateEntity state = null;
        if (jObject != null) {
            state = new StateEntity();
            try {
                if (!jObject.isNull(JTag.code)) {
                    state.setCode(jObject.getInt(JTag.code));
                }
                if (!jObject.isNull(JTag.msg)) {
                    state.setMsg(jObject.getString(JTag.msg));
                }
            } catch (JSONException e) {
                    LogUtil.i("=========", e.getMessage());
            }
        }
        return state;
    }

    /**
     * 获取评论列表
     */
    public CommentListEntity getCommentList() {
        // Reads total_count, current_page and a comments array whose elements give create_time and
        // word. A missing comments key gives a null list. A JSONException inside the array leaves
        // the list unset, because it is attached after the loop.
        CommentListEntity commentList = null;
        if (jObject != null) {
            commentList = new CommentListEntity();
            try {
                if (!jObject.isNull(JTag.total_count)) {
                    commentList.setTotalCoumt(jObject
                            .getInt(JTag.total_count));
                }
                if (!jObject.isNull(JTag.current_page)) {
                    commentList.setCurrPage(jObject
                            .getInt(JTag.current_page));
                }


                if (!jObject.isNull(JTag.comments)) {
                    List<CommentEntity> comments = new ArrayList<CommentEntity>();
                    JSONArray commJsonArr = jObject
                            .getJSONArray(JTag.comments);
                    for (int i = 0, num = commJsonArr.length(); i < num; i++) {
                        CommentEntity comment = new CommentEntity();
                        JSONObject object = commJsonArr.getJSONObject(i);

                        if (!object.isNull(JTag.create_time)) {
                            comment.setCreateTime(object
                                    .getString(JTag.create_time));
                        }
                        if (!object.isNull(JTag.word)) {
                            comment.setWords(object.getString(JTag.word));
                        }
                        comments.add(comment);
                    }
                    commentList.setCommmentList(comments);
                } else {
                    commentList.setCommmentList(null);
                }

            } catch (JSONException e) {
                    LogUtil.i("=========", e.getMessage());
            }

        }
        return commentList;
    }

    /**
     * Maps the about object to company details. Several JSON keys differ from the setter names:
     * address, coordinate and contract feed setCompanyAddr, setCompanyLocation and setContact.
     * Returns null if the root or the about key is missing.
     */
    public AboutCompanyEntity getAboutUs() {
        AboutCompanyEntity companyEn = null;
        if (jObject != null) {
            if (!jObject.isNull(JTag.about)) {
                try {

                    // The entity is created before about is read as an object. If about is not an
                    // object, the catch returns an empty entity rather than null.
                    companyEn = new AboutCompanyEntity();
                    JSONObject object = jObject.getJSONObject(JTag.about);
                    if (!object.isNull(JTag.company_name)) {
                        companyEn.setCompanyName(object
                                .getString(JTag.company_name));
                    }
                    if (!object.isNull(JTag.company_addr)) {
                        companyEn.setCompanyAddr(object
                                .getString(JTag.company_addr));
                    }
                    if (!object.isNull(JTag.company_location)) {
                        companyEn.setCompanyLocation(object
                                .getString(JTag.company_location));
                    }
                    // The contact value is read from the key contract.
                    if (!object.isNull(JTag.contract)) {
                        companyEn.setContact(object.getString(JTag.contract));
                    }
                    if (!object.isNull(JTag.email)) {
                        companyEn.setEmial(object.getString(JTag.email));
                    }
                    if (!object.isNull(JTag.introduction)) {
                        companyEn.setIntroduction(object
                                .getString(JTag.introduction));
                    }
                    if (!object.isNull(JTag.msn)) {
                        companyEn.setMsn(object.getString(JTag.msn));
                    }
                    if (!object.isNull(JTag.qq)) {
                        companyEn.setQq(object.getString(JTag.qq));
                    }
                    if (!object.isNull(JTag.telphone)) {
                        companyEn.setTelPhone(object.getString(JTag.telphone));
                    }
                    if (!object.isNull(JTag.website)) {
                        companyEn.setWebSite(object.getString(JTag.website));
                    }
                } catch (JSONException e) {
                    LogUtil.i("=========", e.getMessage());
                }
            }
        }
        return companyEn;
    }

    /**
     * Key names looked up in the responses. Several constants differ from their value, and some
     * values are shared, so check the string rather than the constant name when matching a
     * response.
     */
    private final class JTag {
        /**
         * Same JSON key as icon. In recommend elements, the icon value is used as the
         * recommendation image URL.
         */
        public static final String recommendImgUrl = "icon";
        /**
         * The title color and the softwearInfo color are both read from the key color.
         */
        public static final String title_color = "color";
        public static final String title = "title";
        public static final String channels = "channels";
        public static final String name = "name";
        public static final String channel_id = "channel_id";
        public static final String icon = "icon";
        public static final String contents = "contents";
        public static final String views = "views";
        public static final String recommend = "recommend";
        /**
         * Content and channel summaries come from the key abstract.
         */
        public static final String digest = "abstract";
        /**
         * Used both for nested content objects in detail and recommend responses and for the plain
         * string body of a push item.
         */
        public static final String content = "content";
        public static final String content_id = "content_id";
        public static final String create_time = "create_time";
        public static final String phone_name = "phone_name";
        public static final String phone_number = "phone_number";
        public static final String comment_count = "comment_count";
        public static final String loaction_coordinate = "location_coordinate";
        public static final String location_name = "location_name";
        public static final String link_channel_id = "link_channel_id";
        public static final String link_content_id = "link_content_id";
        public static final String link_type = "link_type";
        public static final String link_url = "link_url";
        public static final String link_name = "link_name";
        public static final String word = "word";
        public static final String pic = "pic";
        /**
         * Read as an array by getActivitiesList and as an object by getLinkAccessPoint.
         */
        public static final String activities = "activities";
        public static final String activities_id = "activities_id";
        public static final String is_dir = "is_dir";
        public static final String current_page = "current_page";
        public static final String total_count = "total_count";
        /**
         * The display mode comes from the key view, which is distinct from the views array that
         * holds link views.
         */
        public static final String view_way = "view";
        public static final String ad = "ad";
        public static final String comments = "comments";
        public static final String code = "code";
        public static final String msg = "msg";
        public static final String link_target = "link_target";
        public static final String channel = "channel";

        public static final String about = "about";
        public static final String company_name = "company_name";
        /**
         * The company address comes from the key address.
         */
        public static final String company_addr = "address";
        /**
         * The company location comes from the key coordinate, not location_coordinate.
         */
        public static final String company_location = "coordinate";
        public static final String introduction = "introduction";
        public static final String contract = "contract";
        public static final String telphone = "telphone";
        public static final String email = "email";
        public static final String qq = "qq";
        public static final String msn = "msn";
        public static final String website = "website";
        /**
         * The JSON key is camel case, pushList.
         */
        public static final String pushlist = "pushList";
        public static final String softwearInfo="softwearInfo";
        public static final String backgroundImg="backgroundImg";

    }

}
