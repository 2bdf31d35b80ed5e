/*
 * Loads the category list in two ways, and both map each CatesList entry to a Category.
 * createRequest reads getResponse and keeps the list in the static categories field. fetch reads
 * the text of requestUrl itself through AppUtils and returns a new list without touching that
 * field. The constructor copies the static listUrl, so it must be assigned before construction.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class CategoryListService extends JsonRequestTask {

    public static ArrayList<Category> categories = null;
    public static String listUrl;

    @Override
    public final Object createRequest() {
        return parseCategories();
    }

    public CategoryListService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.secureFlag = true;
        this.requestUrl = listUrl;
    }

    /**
     * categories is replaced only after CatesList is found. On a JSONException the method returns
     * the previous list, a partly filled new one, or null if none was ever built.
     */
    private ArrayList<Category> parseCategories() {
        try {
            JSONObject json = getResponse();

            JSONArray list = json.getJSONArray("CatesList");

            if (list != null) {
                categories = new ArrayList<Category>();

                for (int i = 0; i < list.length(); ++i) {
                    JSONObject item = list.getJSONObject(i);

                    Category category = new Category();
                    category.setId(item.getInt("CatId"));
                    category.setName(item.getString("CatName"));
                    category.setDesc(item.getString("CatDesc"));
                    category.setOrder(item.getInt("Order"));
                    category.setIconUrl(item.getString("IconUrl"));

                    categories.add(category);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * Every failure, network or parse, is caught as Exception, and the list exists before any step
     * can fail, so the result is never null. It is empty on an early failure, or holds the entries
     * read before an error.
     */
    public final ArrayList<Category> fetch() {
        ArrayList<Category> categories = new ArrayList<Category>();

        try {
            String content = AppUtils.fetchUrlText(this.requestUrl);

            JSONObject json = new JSONObject(content);

            JSONArray list = json.getJSONArray("CatesList");

            if (list != null) {
                for (int i = 0; i < list.length(); ++i) {
                    JSONObject item = list.getJSONObject(i);

                    Category category = new Category();
                    category.setId(item.getInt("CatId"));
                    category.setName(item.getString("CatName"));
                    category.setDesc(item.getString("CatDesc"));
                    category.setOrder(item.getInt("Order"));
                    category.setIconUrl(item.getString("IconUrl"));

                    categories.add(category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categories;
    }
}
