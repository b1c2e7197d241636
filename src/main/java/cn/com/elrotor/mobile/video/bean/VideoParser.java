/*
 * Builds a VideoPackage from a JSON string whose object holds title, cover and a data array of
 * streams, then picks the stream to play through selectVideo. A missing key or a wrong type throws
 * JSONException, which is only logged. The caller then gets whatever fields were filled before the
 * failure, and selectedVideo keeps its default empty Video.
 */
package cn.com.elrotor.mobile.video.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser {

    public static VideoPackage parse(String result) {

        VideoPackage videoPackage = new VideoPackage();
        // An empty input or a literal empty JSON array gives a package with the default empty
        // title, cover and list rather than an error.
        if (TextUtils.isEmpty(result) || result.equals("[]")) {
            return videoPackage;
        }

        try {
            JSONObject object = new JSONObject(result);
            videoPackage.title = object.getString("title");
            videoPackage.cover = object.getString("cover");
            videoPackage.videos = new ArrayList<>();
            JSONArray jsonArray = object.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Video video = new Video();
                video.definition = jsonObject.getInt("definition");
                video.duration = jsonObject.getInt("duration");
                video.height = jsonObject.getInt("height");
                video.width = jsonObject.getInt("width");
                video.url = jsonObject.getString("url");
                videoPackage.videos.add(video);
            }
            // If data is an empty array, this sets selectedVideo to null, because selectVideo has
            // no entry to return.
            videoPackage.selectedVideo = selectVideo(videoPackage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoPackage;
    }

    /**
     * 优先选择最后一个超清视频，没有则取第一个
     */
    public static Video selectVideo(VideoPackage videoPackage) {
        Video video = null;
        if (videoPackage != null && videoPackage.videos != null && videoPackage.videos.size() > 0) {
            // Scans every entry without stopping at a match, so with super-definition streams at
            // indexes 1 and 3 the one at 3 wins; other definitions are skipped.
            for (int i = 0; i < videoPackage.videos.size(); i++) {
                switch (videoPackage.videos.get(i).definition) {
                    case Video.DEFINITION_SUPER:
                        video = videoPackage.videos.get(i);
                        break;
                }
            }
            // With no super-definition stream, falls back to the first entry whatever its
            // definition; null or empty input returns null.
            if (video == null) {
                video = videoPackage.videos.get(0);
            }
        }
        return video;
    }
}
