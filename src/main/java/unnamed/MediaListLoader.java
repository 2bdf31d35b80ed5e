/*
 * Fetches media clips and builds ClipItem objects, keeping them in the static mediaItems and their
 * media URLs in the parallel static mediaUrls. fetch reads the list array, resets both statics,
 * then adds each clip's URL and item together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads media clips from the static url into the static mediaItems and mediaUrls.
 */
public class MediaListLoader extends JsonRequestTask {
    public static String url;
    public static List<ClipItem> mediaItems = null;

    /**
     * Index i here is the media URL of the mediaItems entry at index i, since both are appended in
     * the same step.
     */
    public static ArrayList<String> mediaUrls = null;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public MediaListLoader(final TaskListener callback) {
        this.callback = callback;
        response = null;
        requestUrl = url;
    }

    private List<ClipItem> fetch() {
        final JSONObject response = getResponse();
        try {
            if (response != null) {
                // Read before the lists are reset, so a missing list key keeps the previous run's
                // items and URLs.
                final JSONArray mediaJson = response.getJSONArray("list");
                mediaItems = new ArrayList<ClipItem>();
                mediaUrls = new ArrayList<String>();
                // An empty array leaves both lists empty rather than null.
                if (mediaJson != null && mediaJson.length() > 0) {
                    for (int i = 0; i < mediaJson.length(); i++) {
                        final JSONObject clipJson = mediaJson.getJSONObject(i);
                        final ClipItem item = new ClipItem();
                        item.setMediaId(clipJson.getInt("MediaId"));
                        item.setDesc(clipJson.getString("Desc"));
                        item.setCrDateTime(clipJson.getString("CrDateTime"));
                        item.setImgUrl(clipJson.getString("ImgUrl"));
                        item.setMediaUrl(clipJson.getString("MediaUrl"));
                        item.setYoutubeCode(clipJson.getString("YoutubeCode"));
                        mediaUrls.add(item.getMediaUrl());
                        mediaItems.add(item);
                    }
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // When the response is null, the earlier static items, or null, are returned.
        return mediaItems;
    }
}
