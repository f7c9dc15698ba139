package com.syrarel.umooc.util;

import com.syrarel.umooc.record.table.StudyRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video part of a page's study record (StudyRecord.videoRecord, synced as "videoRecord"): a
 * JSON array with one entry per video of the page,
 * {"videoId": id, "totalTime": seconds, "playTime": seconds watched, "position": last position
 * in seconds}.
 */
public class StudyRecordUtil {

    private static JSONArray parse(String videoRecord) {
        if (StringUtil.valid(videoRecord)) {
            try {
                return new JSONArray(videoRecord);
            } catch (JSONException e) {
                LogUtil.err("videoRecord: " + e.getMessage());
            }
        }
        return new JSONArray();
    }

    private static JSONObject find(JSONArray videos, int videoId) {
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.optJSONObject(i);
            if (video != null && video.optInt("videoId", -1) == videoId) {
                return video;
            }
        }
        return null;
    }

    private static JSONObject find(StudyRecord record, int videoId) {
        return record == null ? null : find(parse(record.getVideoRecord()), videoId);
    }

    /** Seconds of the video watched so far, 0 without an entry. */
    public static float getStudyRecordTime(StudyRecord record, int videoId) {
        JSONObject video = find(record, videoId);
        return video == null ? 0 : (float) video.optDouble("playTime", 0);
    }

    /** The length of the video in seconds as last seen, 0 without an entry. */
    public static float getStudyTotalTime(StudyRecord record, int videoId) {
        JSONObject video = find(record, videoId);
        return video == null ? 0 : (float) video.optDouble("totalTime", 0);
    }

    /** The last position in milliseconds, -1 without an entry. */
    public static int getStudyVideoRecordPositionForVideoId(StudyRecord record, int videoId) {
        JSONObject video = find(record, videoId);
        return video == null ? -1 : (int) (video.optDouble("position", 0) * 1000);
    }

    /**
     * Adds playTime seconds to the video's entry in both records, and sets its length and
     * position.
     */
    public static void updateVideoRecord(StudyRecord studyRecord, StudyRecord syncRecord, int videoId,
                                         float totalTime, float playTime, float position) throws JSONException {
        update(studyRecord, videoId, totalTime, playTime, position);
        update(syncRecord, videoId, totalTime, playTime, position);
    }

    private static void update(StudyRecord record, int videoId, float totalTime, float playTime, float position)
            throws JSONException {
        if (record == null) {
            return;
        }
        JSONArray videos = parse(record.getVideoRecord());
        JSONObject video = find(videos, videoId);
        if (video == null) {
            video = new JSONObject();
            video.put("videoId", videoId);
            video.put("playTime", 0);
            videos.put(video);
        }
        video.put("totalTime", totalTime);
        video.put("playTime", video.optDouble("playTime", 0) + playTime);
        video.put("position", position);
        record.setVideoRecord(videos.toString());
    }

    /**
     * Joins the server's video record with the local one: watched times are added, and the local
     * length and position are kept where both have the video.
     */
    public static String mergeVideoRecord(String serverRecord, String localRecord) {
        JSONArray server = parse(serverRecord);
        JSONArray local = parse(localRecord);
        if (server.length() == 0) {
            return StringUtil.valid(localRecord) ? localRecord : serverRecord;
        }
        try {
            for (int i = 0; i < local.length(); i++) {
                JSONObject mine = local.optJSONObject(i);
                if (mine == null) {
                    continue;
                }
                JSONObject theirs = find(server, mine.optInt("videoId", -1));
                if (theirs == null) {
                    server.put(mine);
                } else {
                    theirs.put("playTime", theirs.optDouble("playTime", 0) + mine.optDouble("playTime", 0));
                    theirs.put("totalTime", mine.optDouble("totalTime", theirs.optDouble("totalTime", 0)));
                    theirs.put("position", mine.optDouble("position", theirs.optDouble("position", 0)));
                }
            }
        } catch (JSONException e) {
            LogUtil.err("videoRecord: " + e.getMessage());
        }
        return server.toString();
    }
}
