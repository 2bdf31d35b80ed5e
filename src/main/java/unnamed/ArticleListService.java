/*
 * Fetches an article list through JsonRequestTask and turns each entry of its ArtsList array into
 * a NewsItem. The constructor copies the static listUrl, so that must be set first. createRequest
 * runs the parse, which refills four static lists that callers read by the same index: articles,
 * articleIds, clipUrls and webLinks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class ArticleListService extends JsonRequestTask {

    public static List<NewsItem> articles = null;
    public static ArrayList<Integer> articleIds = null;
    public static ArrayList<String> webLinks = null;
    public static ArrayList<String> clipUrls = null;
    public static String listUrl;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public ArticleListService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.secureFlag = true;
        this.requestUrl = listUrl;
    }

    /**
     * The four lists are replaced together only once ArtsList is read; a null response or a failed
     * array lookup leaves the previous lists in place and returns them.
     */
    private List<NewsItem> fetch() {
        try {
            JSONObject json = getResponse();

            if (json != null) {
                JSONArray list = json.getJSONArray("ArtsList");

                if (list != null) {
                    articles = new ArrayList<NewsItem>();
                    articleIds = new ArrayList<Integer>();
                    clipUrls = new ArrayList<String>();
                    webLinks = new ArrayList<String>();

                    for (int i = 0; i < list.length(); ++i) {
                        JSONObject item = list.getJSONObject(i);

                        NewsItem article = new NewsItem();
                        article.setId(item.getInt("ArticleId"));
                        // Keys map to setters as written: ClipUrl to title, IconUrl to date, PDate
                        // to image URL and Title to link. The clipUrls list below copies the
                        // title, which holds the ClipUrl value.
                        article.setTitle(item.getString("ClipUrl"));
                        article.setDate(item.getString("IconUrl"));
                        article.setSummary(item.getString("Lead"));
                        article.setImageUrl(item.getString("PDate"));
                        article.setLink(item.getString("Title"));

                        articles.add(article);
                        articleIds.add(article.getId());
                        clipUrls.add(article.getTitle());
                        // WebLink is read here, not stored in the item, and it is added last, so
                        // an item without it leaves webLinks one entry shorter than the other
                        // three lists.
                        webLinks.add(item.getString("WebLink"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return articles;
    }

}
