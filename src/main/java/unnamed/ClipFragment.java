/*
 * Shows the video clips of the match currently open in MatchesDetailActivity as a list, fetched
 * through MediaListLoader. The fragment passes itself to the loader as its TaskListener, and the
 * loader reports back through the start, finish and failure callbacks. Titles and image addresses
 * come from the loader's static mediaItems, and playable addresses come from its static mediaUrls.
 * Tapping a row opens VideoPlayerActivity with every URL and the tapped position. An offline
 * check, a failed task or an empty result shows the error panel, whose retry button runs the same
 * load again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.FootballApplication;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.activity.VideoPlayerActivity;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ClipFragment extends Fragment implements TaskListener
{
    private ListView listView;
    private ProgressBar loadingBar;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private Button retryButton;
    private ClipAdapter adapter;
    private List<ClipItem> clips;
    private View rootView;

    /**
     * Taken from MatchesDetailActivity's static fields when the view is created, not from fragment
     * arguments.
     */
    Context context;
    private int matchId;
    /**
     * Parallel to the adapter's rows: the URL at index i belongs to the row at position i.
     */
    ArrayList<String> clipUrls = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = MatchesDetailActivity.instance;
        matchId = MatchesDetailActivity.matId;
        rootView = inflater.inflate(R.layout.clip_tab, null);
        listView = (ListView) rootView.findViewById(R.id.listClip);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_connect);
        errorText = (TextView) rootView.findViewById(R.id.txtError);
        retryButton = (Button) rootView.findViewById(R.id.error_connect_try_again);

        loadClips();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    try
                    {
                        // If the list holds fewer URLs than rows, get throws and the catch below
                        // only prints the trace, so the tap does nothing.
                        if(AppUtils.isEmpty(clipUrls.get(position)))
                        {
                            Toast.makeText(context, context.getResources().getString(R.string.no_link), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Intent intent = new Intent(FootballApplication.appContext,
                            VideoPlayerActivity.class);
                            intent.putExtra("position", position);
                            // The whole list goes to the player along with the start position, not
                            // just the tapped URL.
                            intent.putStringArrayListExtra("ArticleClipUrlList", clipUrls);
                            startActivity(intent);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        retryButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                try
                {
                    loadClips();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

   void loadClips()
    {
        try
        {
            // With no network, no loader is started and only the connection message appears.
            if (AppUtils.checkNetwork(context))
            {
                // Clears any earlier error before a new attempt, so a successful retry leaves the
                // panel hidden.
                showError(false, false);
                // The address is stored in a static field shared by every MediaListLoader instead
                // of being passed to the constructor, so it must be set before execute.
                MediaListLoader.url = UrlBuilder.getMatchClipsUrl(matchId);
                new MediaListLoader(this).execute();
            }
            else
            {
                showError(true, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The first flag chooses between showing and hiding the panel, and the second picks the
     * message. For example, (true, true) shows err_data_video, (true, false) shows err_connect,
     * and (false, anything) hides the panel.
     */
    private void showError(boolean isError, boolean isDataError)
    {
        if (isError)
        {
            errorLayout.setVisibility(View.VISIBLE);
            if (isDataError)
            {
                errorText.setText(context.getResources().getString(R.string.err_data_video));
            }
            else
            {
                errorText.setText(context.getResources().getString(R.string.err_connect));
            }
        }
        else
        {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskStarted(JsonRequestTask task)
    {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskFinished(JsonRequestTask task)
    {
        // Tasks of any other type are ignored, and the loading bar stays visible for them.
        if (MediaListLoader.class.isInstance(task))
        {
            task.createRequest();
            // Results are read from static fields on MediaListLoader, not from the task object
            // passed in.
            clips = MediaListLoader.mediaItems;
            // A null or empty result shows the data error and leaves any earlier adapter in place.
            if (clips != null && clips.size() > 0)
            {
                // clipUrls holds this load's URLs only, because click positions index into it.
                clipUrls.clear();
                clipUrls.addAll(MediaListLoader.mediaUrls);
                adapter = new ClipAdapter(context, clips);
                listView.setAdapter(adapter);
            }
            else
            {
              showError(true, true);
            }
            // Runs on both branches, so the spinner is hidden whether or not clips arrived.
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskFailed(JsonRequestTask task, Exception error)
    {
        try
        {
            // Hides the spinner first, then shows the connection message so the retry button can
            // be reached.
            loadingBar.setVisibility(View.GONE);
            AppUtils.showError(context, new IOException());
            showError(true, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per ClipItem from the clip_item layout.
     */
    private final class ClipAdapter extends ArrayAdapter<ClipItem>
    {
        private LayoutInflater inflater;

        public ClipAdapter(Context context, List<ClipItem> clips)
        {
            super(context, R.layout.clip_item, clips);
            inflater = (LayoutInflater) FootballApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, and caches its child views in a
            // holder stored as the tag so recycled rows skip findViewById.
            if (view == null)
            {
                view = inflater.inflate(R.layout.clip_item , null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.txtTitle);
                holder.thumbnail = (ImageView) view.findViewById(R.id.imgDecription);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }
            ClipItem item = getItem(position);
            // The title and subtitle are joined with a space, the title in bold and the subtitle
            // in italic, both white.
            holder.title.setText(Html.fromHtml("<b><font color='#FFFFFF'>" + item.getTitle()+ " </font></b><i><font color='#FFFFFF'>"
                + item.getSubtitle()+"</font></i>"));
            // Spaces are removed from the image URL before loading, so "a b.jpg" becomes "ab.jpg".
            // An empty URL skips loading.
            if (!AppUtils.isEmpty(item.getImageUrl()))
            {
                ImageLoader.displayImage(item.getImageUrl().replace(" ", ""), holder.thumbnail, R.drawable.mr_unknown);
            }
            return view;
        }

        final class ViewHolder
        {
            TextView title;
            ImageView thumbnail;
        }
    }

}
