/*
 * Shows the discussion for one topic, whose id comes from the launching intent, and lets the user
 * post comments, replies and likes. Every network call runs as a task that reports back to this
 * activity's onTaskStarted, onTaskFinished and onTaskFailed. Those callbacks tell the tasks apart
 * by class and read each result from static fields of the task class after task.createRequest().
 * Start-up first needs a user: a stored customer is used directly, otherwise AccountTask fetches
 * one, saves it and then starts the comment load. The main list shows displayedComments, which
 * grows by prepending older pages on pull and by appending only newer comments after a reload of
 * page 1. The replies to a comment open in a dialog with their own list.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AccountTask;
import unnamed.AddCommentService;
import unnamed.ApiResponse;
import unnamed.AppUtils;
import unnamed.Comment;
import unnamed.CustomerPrefs;
import unnamed.DiscussionLoader;
import unnamed.ImageLoader;
import unnamed.MatchDetail;
import unnamed.SimpleResultService;
import unnamed.UrlBuilder;

/**
 * Acts as the listener for every task it starts and for the pull-to-refresh list, so all result
 * handling runs through the callbacks below. The static url and json fields of a task class must
 * be set before that task is created and executed.
 */
public class CommentTopicActivity extends Activity implements TaskListener,
        PullToRefreshListView.OnRefreshListener
{
    private ProgressDialog progressDialog;

    /**
     * User whose id and name go into every request; replaced by AccountTask.customer when no
     * stored customer exists.
     */
    private AccountInfo currentUser;

    /**
     * Header data of the topic from the last main-list load.
     */
    private MatchDetail topicInfo;

    Context context;

    /**
     * commentId holds the id of the comment whose replies were last opened; the reply dialog's
     * send button uses it as the parent id.
     */
    int userId, topicId, commentId;

    String userName;

    private ImageView backButton, shareButton, topicIcon, statusIcon;

    private TextView topicNameText, commentCountText, dateTimeText;

    private ListView commentListView;

    private PullToRefreshListView pullToRefreshList;

    private RelativeLayout errorLayout;

    private Button retryButton, sendButton;

    EditText inputComment;

    private TextView errorText;

    private ProgressBar loadingProgress;

    private CommentListAdapter adapter;

    private Dialog commentDialog;

    /**
     * Comments of the page last returned by DiscussionLoader in main mode; commentIds holds their
     * ids at the same positions, which the newer-comment scan relies on.
     */
    private List<Comment> comments = new ArrayList<Comment>();

    private ArrayList<Integer> commentIds = new ArrayList<Integer>();

    /**
     * Ids liked in this activity, shared by both adapters so a liked comment keeps its like button
     * disabled when its row is redrawn or shown again.
     */
    private List<Integer> likedCommentIds = new ArrayList<Integer>();

    /**
     * Backing list of the main adapter; it only grows, with older pages going to the front and
     * newer comments to the end.
     */
    private List<Comment> displayedComments = new ArrayList<Comment>();

    /**
     * True while a reply load is in flight, which makes onTaskFinished build the reply dialog
     * instead of touching the main list; loadComments sets it back to false.
     */
    private boolean replyMode = false;

    /**
     * Highest page of older comments loaded so far; onRefresh raises it, up to 10.
     */
    private int page = 1;

    /**
     * Page sent when loading replies; nothing in this class changes it from 1.
     */
    private int childPage = 1;

    /**
     * True: the next main result is a page to prepend. False: it is a fresh page 1 from which only
     * the comments after lastCommentId are appended.
     */
    private boolean appendMode = true;

    /**
     * Cleared by the first non-empty main result, which forces that result into prepend mode and
     * records its last id.
     */
    private boolean firstLoad = true;

    /**
     * Id of the newest comment shown, the anchor for appending after a reload.
     */
    private int lastCommentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        currentUser = new AccountInfo();
        // The intent must carry an int extra named topicId; getExtras() returns null when the
        // intent has no extras, and then this line throws.
        topicId = getIntent().getExtras().getInt("topicId");
        setContentView(R.layout.comment_topic);
        // Both fields look up the same view: commentListView is used for list calls,
        // pullToRefreshList for refresh callbacks and for ending the refresh animation.
        commentListView = (ListView) findViewById(R.id.listComment);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listComment);
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        errorLayout = (RelativeLayout) findViewById(R.id.error_connect);
        errorText = (TextView) findViewById(R.id.txtError);
        retryButton = (Button) findViewById(R.id.error_connect_try_again);
        sendButton = (Button) findViewById(R.id.btnSend);
        inputComment = (EditText) findViewById(R.id.txtInputComment);
        backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
        backButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.btn_back));
        shareButton = (ImageView) findViewById(R.id.btnShare);
        topicIcon = (ImageView) findViewById(R.id.imgIconTopic);
        topicNameText = (TextView) findViewById(R.id.txtNameTopic);
        commentCountText = (TextView) findViewById(R.id.txtCommentNo);
        statusIcon = (ImageView) findViewById(R.id.imgStatus);
        dateTimeText = (TextView) findViewById(R.id.txtDateTime);
        // Thêm dữ liệu cho list thông tin comment
        loadData();

        pullToRefreshList.setOnRefreshListener(this);

        // Retry runs the whole start-up again, including the account check, so it also works when
        // no user has been obtained yet.
        retryButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    loadData();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        sendButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Empty input only shows an error on the field and sends nothing.
                if (validateInput(inputComment))
                {
                    AppUtils.hideKeyboard(context, inputComment);
                    try
                    {
                        Comment comment = new Comment();
                        comment.setTopicId(topicId);
                        // A top-level comment sends parent id 0 with the real topic id, the
                        // reverse of the reply dialog, which sends topic id 0 with the parent id.
                        comment.setParentId(0);
                        comment.setUserId(userId);
                        comment.setUserName(userName);
                        comment.setContent(inputComment.getText().toString());
                        // Load data
                        AddCommentService.commentJson = UrlBuilder
                                .buildMatchDiscussionJson(comment);
                        // The task reads these static fields, so both must be set before it is
                        // executed.
                        AddCommentService.url = "http://apps.sportsnews.example/webservices/Service_vs2.svc/addCommentForTopic";
                        new AddCommentService(CommentTopicActivity.this)
                                .execute();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The field is cleared as soon as the request is started, not when the server
                    // accepts the comment.
                    inputComment.setText("");
                }
            }
        });

        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks.
        commentListView.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                AppUtils.hideKeyboard(context, inputComment);
                return false;
            }
        });

        backButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        shareButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AppUtils.shareApp(context);
            }
        });
    }

    /**
     * Gets a user before any comment request, since the discussion URL includes the user id. A
     * stored customer leads straight to loadComments; otherwise AccountTask runs and
     * onTaskFinished continues the chain. Without network the connection error view is shown.
     */
    void loadData()
    {
        try
        {
            if (CustomerPrefs.loadCustomer(currentUser))
            {
                userId = currentUser.getUserId();
                userName = currentUser.getUserName();
                // Load data
                loadComments(topicId, page);
            }
            else
            {
                try
                {
                    if (AppUtils.checkNetwork(context))
                    {
                        showErrorView(false, false);
                        // The error view is hidden while the account request runs; its result
                        // arrives in onTaskFinished.
                        new AccountTask(this).execute();
                    }
                    else
                    {
                        showErrorView(true, false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts a main-list load of one page for the topic, with parent id 0. The page argument goes
     * into the URL, while onTaskFinished chooses between a new adapter and a plain notify by the
     * page field. A page 1 request from refreshComments is therefore handled according to the page
     * already reached.
     */
    private void loadComments(int currentTopicId, int page)
    {
        try
        {
            if (AppUtils.checkNetwork(context))
            {
                // Leaving reply mode here sends the result to the main list even if a reply load
                // was the last request.
                replyMode = false;
                showErrorView(false, false);
                // These lists are cleared before the request; onTaskFinished replaces them with
                // the loader's lists.
                comments.clear();
                commentIds.clear();
                // Load data comment
                DiscussionLoader.url = UrlBuilder
                        .getTopicDiscussionsWithInfoUrl(userId, currentTopicId,
                                0, page);
                new DiscussionLoader(CommentTopicActivity.this).execute();
            }
            else
            {
                // Ends the pull animation so the list does not stay in its refreshing state when
                // no request is made.
                pullToRefreshList.finishRefresh();
                showErrorView(true, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the replies of one comment: topic id 0 and the parent id go into the URL, and
     * replyMode routes the result into a dialog. The main lists are left as they are.
     */
    private void openReply(int parentCommentId)
    {
        try
        {
            if (AppUtils.checkNetwork(context))
            {
                replyMode = true;
                showErrorView(false, false);
                // Load the replies of the selected comment
                DiscussionLoader.url = UrlBuilder
                        .getTopicDiscussionsWithInfoUrl(userId, 0,
                                parentCommentId, childPage);
                new DiscussionLoader(CommentTopicActivity.this).execute();
            }
            else
            {
                showErrorView(true, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a like for one comment. The adapter has already raised the count and disabled the
     * button, and the server's message arrives as a toast from the SimpleResultService branch of
     * onTaskFinished. Without network only a toast is shown, and the local count stays raised.
     */
    private void loadCommentLike(int likedCommentId)
    {
        try
        {
            if (AppUtils.checkNetwork(context))
            {
                SimpleResultService.url = UrlBuilder
                        .getTopicCommentLikeUrl(likedCommentId);
                new SimpleResultService(CommentTopicActivity.this).execute();
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(
                        R.string.err_connect), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the field holds text by AppUtils.isEmpty's test; otherwise sets an error
     * on the field and returns false. Any earlier error is cleared first so a corrected field
     * loses its marker. An exception gives false, so nothing is sent.
     */
    private boolean validateInput(EditText inputText)
    {
        boolean result = false;
        try
        {
            String error = context.getString(R.string.invalid);
            ForegroundColorSpan errorColor = new ForegroundColorSpan(
                    R.color.Black);
            SpannableStringBuilder errorSpan = new SpannableStringBuilder(error);
            errorSpan.setSpan(errorColor, 0, error.length(), 0);
            inputText.setError(null);
            if (AppUtils.isEmpty(inputText.getText().toString()))
            {
                inputText
                        .setError(Html
                                .fromHtml("<font color='green'>" + errorSpan
                                        + "</font>"));
            }
            else
            {
                result = true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * DiscussionLoader shows the inline progress bar, and AddCommentService opens a progress
     * dialog kept in progressDialog, which both the finish and fail callbacks dismiss. Other tasks
     * show no progress.
     */
    @Override
    public void onTaskStarted(JsonRequestTask task)
    {
        if (DiscussionLoader.class.isInstance(task))
        {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        else if (AddCommentService.class.isInstance(task))
        {
            progressDialog = AppUtils.createProgressDialog(this, task,
                    getString(R.string.please_wait));
        }
    }

    /**
     * Handles each task's result by class, and each branch calls task.createRequest() before
     * reading the task's static result fields. A main load sets the header and merges comments
     * into displayedComments, and a reply load builds the reply dialog. A successful post reloads
     * page 1 in append-after mode, an account result saves the user and starts the first load, and
     * a like result only shows the server message.
     */
    @Override
    public void onTaskFinished(JsonRequestTask task)
    {
        try
        {
            // Closed whichever task finishes; only AddCommentService opens it.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            if (DiscussionLoader.class.isInstance(task))
            {
                task.createRequest();
                loadingProgress.setVisibility(View.GONE);
                if (!replyMode)
                {
                    comments = DiscussionLoader.comments;
                    commentIds = DiscussionLoader.commentIds;
                    topicInfo = DiscussionLoader.topic;
                    // The header is updated only when the loader returned topic data, and each
                    // text keeps its old value when its source is empty.
                    if (topicInfo != null)
                    {
                        if (!AppUtils.isEmpty(topicInfo.getStadium()))
                        {
                            topicNameText.setText(topicInfo.getStadium());
                        }
                        if (!AppUtils.isEmpty(topicInfo.getStatus()))
                        {
                            ImageLoader.displayImage(topicInfo.getStatus(),
                                    topicIcon, R.drawable.icon_cong_dong24);
                        }
                        // Appending "" turns the int into text, so setText does not treat the
                        // number as a resource id.
                        commentCountText.setText(topicInfo.getHomeId() + "");
                        // For the status icon, getAwayId() == 1 wins over getHomeGoals() == 1;
                        // with neither, the icon keeps what it had.
                        if (topicInfo.getAwayId() == 1)
                        {
                            statusIcon.setImageResource(R.drawable.nong);
                        }
                        else if (topicInfo.getHomeGoals() == 1)
                        {
                            statusIcon.setImageResource(R.drawable.moi);
                        }
                        if (!AppUtils.isEmpty(topicInfo.getHomeName()))
                        {
                            dateTimeText.setText(topicInfo.getHomeName());
                        }
                    }

                    if (comments != null && comments.size() > 0)
                    {
                        if (commentIds != null && commentIds.size() > 0)
                        {
                            // On the first non-empty load the batch is always prepended and
                            // lastCommentId becomes the last id of that batch, so later reloads
                            // know where the shown comments end.
                            if (firstLoad)
                            {
                                firstLoad = false;
                                appendMode = true;
                                lastCommentId = commentIds
                                        .get(commentIds.size() - 1);
                            }
                            // In append-after mode the newest shown id is searched for from the
                            // end of the fresh page 1, and only the comments after it are added.
                            // Example: ids [5, 7, 9] with lastCommentId 7 give index 1, so the
                            // comment with id 9 is appended and lastCommentId becomes 9. With
                            // lastCommentId 9 the match is at the last position and nothing is
                            // added; when it is not found at all, nothing is added either.
                            if (!appendMode)
                            {
                                // Find the last shown comment and add only the newer ones after it
                                int index = -1;
                                for (int i = commentIds.size() - 1; i >= 0; i--)
                                {
                                    if (lastCommentId == commentIds.get(i))
                                    {
                                        index = i;
                                        break;
                                    }
                                }
                                // A match at the last position means nothing is newer, so it is
                                // treated as no match.
                                if (index == commentIds.size() - 1)
                                {
                                    index = -1;
                                }
                                if (index != -1)
                                {
                                    for (int i = index + 1; i < commentIds
                                            .size(); i++)
                                    {
                                        // The anchor advances with each added comment, so the next
                                        // reload starts after the newest one.
                                        lastCommentId = commentIds.get(i);
                                        Comment comment = comments.get(i);
                                        displayedComments.add(comment);
                                        adapter.notifyDataSetChanged();
                                        // Auto scroll to the bottom
                                        commentListView
                                                .setSelectionFromTop(
                                                        adapter.getCount() - 1,
                                                        commentListView
                                                                .getHeight());
                                    }
                                }
                            }
                            else
                            {
                                // In prepend mode the batch goes in front of what is shown, since
                                // older pages belong above. The adapter is created only for page
                                // 1; for later pages it already wraps displayedComments and only
                                // needs a notify.
                                displayedComments.addAll(0, comments);
                                if (page == 1)
                                {
                                    adapter = new CommentListAdapter(
                                            displayedComments);
                                    commentListView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                pullToRefreshList.finishRefresh();
                                // After prepending an older page the list jumps to the top, where
                                // the new rows are; after page 1 it jumps to the newest comment at
                                // the bottom.
                                if (page != 1)
                                {
                                    commentListView.setSelectionFromTop(0, 0);
                                }
                                else
                                {
                                    // Auto scroll to the bottom
                                    commentListView.setSelectionFromTop(adapter
                                            .getCount() - 1, commentListView
                                            .getHeight());
                                }
                            }
                        }
                        // Ends the refresh animation also when the id list was empty.
                        pullToRefreshList.finishRefresh();
                    }
                    else
                    {
                        pullToRefreshList.finishRefresh();
                        // An empty result counts as no comments only on page 1; an empty older
                        // page leaves the list as it is.
                        if (page == 1)
                        {
                            showErrorView(true, true);
                        }
                    }
                }
                else
                {
                    // In reply mode a new dialog is built on every reply load, with its own list,
                    // input and send button.
                    commentDialog = new Dialog(this);
                    commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commentDialog.setContentView(R.layout.comment_dialog);
                    commentDialog.setCancelable(true);
                    commentDialog.setCanceledOnTouchOutside(true);

                    ListView lvChild = (ListView) commentDialog
                            .findViewById(R.id.listCommentChild);

                    final EditText inputText = (EditText) commentDialog
                            .findViewById(R.id.txtInputComment);
                    Button sendButton = (Button) commentDialog
                            .findViewById(R.id.btnSend);
                    // The reply list is the loader's list itself; with no replies the list stays
                    // empty and the dialog still opens so the user can reply.
                    List<Comment> childComments = DiscussionLoader.comments;
                    sendButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (validateInput(inputText))
                            {
                                AppUtils.hideKeyboard(context, inputText);
                                try
                                {
                                    Comment newComment = new Comment();
                                    newComment.setTopicId(0);
                                    // commentId is read when send is pressed, so it holds the id
                                    // from the last reply-button click.
                                    newComment.setParentId(commentId);
                                    newComment.setUserId(userId);
                                    newComment.setUserName(userName);
                                    newComment.setContent(inputText.getText().toString());
                                    // Load data
                                    AddCommentService.commentJson = UrlBuilder
                                            .buildMatchDiscussionJson(newComment);
                                    AddCommentService.url = "http://apps.sportsnews.example/webservices/Service_vs2.svc/addCommentForTopic";
                                    new AddCommentService(CommentTopicActivity.this)
                                            .execute();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                inputText.setText("");
                            }
                        }
                    });
                    if (childComments != null && childComments.size() > 0)
                    {
                        CommentAdapter commentAdapterChild = new CommentAdapter(
                                childComments);
                        lvChild.setAdapter(commentAdapterChild);
                    }

                    commentDialog.show();
                }
            }
            else if (AddCommentService.class.isInstance(task))
            {
                task.createRequest();
                ApiResponse response = AddCommentService.result;
                if (response != null && !AppUtils.isEmpty(response.getMessage()))
                {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG)
                            .show();
                    // Status 1 counts as success and reloads page 1 in append-after mode, so the
                    // new comment is appended without reloading the shown pages. A response
                    // without a message does nothing, not even the reload.
                    if (response.getStatus() == 1)
                    {
                        refreshComments();
                    }
                }
            }
            else if (AccountTask.class.isInstance(task))
            {
                task.createRequest();
                currentUser = AccountTask.customer;
                // The user counts only with a non-zero id and a name; otherwise nothing is saved
                // or loaded and the screen stays as it is.
                if (currentUser != null && currentUser.getUserId() != 0
                        && !AppUtils.isEmpty(currentUser.getUserName()))
                {
                    userId = currentUser.getUserId();
                    userName = currentUser.getUserName();
                    // Save user info
                    CustomerPrefs.saveCustomer(currentUser);
                    // Load data
                    loadComments(topicId, page);
                }
            }
            else if (SimpleResultService.class.isInstance(task))
            {
                task.createRequest();
                ApiResponse response = SimpleResultService.result;
                if (response != null && !AppUtils.isEmpty(response.getMessage()))
                {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets every progress indicator whichever task failed and reports the exception through
     * AppUtils.showError.
     */
    @Override
    public void onTaskFailed(JsonRequestTask task, Exception e)
    {
        try
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            loadingProgress.setVisibility(View.GONE);
            pullToRefreshList.finishRefresh();
            AppUtils.showError(context, e);
            // The error view's retry loads the comments again, so it answers a failed load; a
            // failed like or post is told by the toast alone
            if (DiscussionLoader.class.isInstance(task)
                    || AccountTask.class.isInstance(task))
            {
                showErrorView(true, false);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Adapter for the reply dialog. Its rows look like the main list's, but the reply button is
     * hidden and no reply count is shown. It reads the list it is given, which is the loader's
     * list at the time the dialog was created.
     */
    private final class CommentAdapter extends BaseAdapter implements
            ListAdapter
    {

        private LayoutInflater inflater;

        private List<Comment> comments;

        public CommentAdapter(List<Comment> comments)
        {
            this.comments = comments;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return comments.size();
        }

        @Override
        public Object getItem(int position)
        {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Two view types keep recycled rows within their own layout: parent id 0 uses the group
         * layout, anything else the child layout.
         */
        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            return comments.get(position).getParentId() == 0 ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            try
            {
                View view = null;
                final Comment comment = comments.get(position);
                int listViewItemType = getItemViewType(position);
                final ViewHolder holder;
                // A new row is inflated by type and its views are cached in a ViewHolder on the
                // tag; a recycled row reuses that holder. Every field is set again below because
                // the row may have shown another comment.
                if (convertView == null)
                {
                    holder = new ViewHolder();
                    {
                        switch (listViewItemType)
                        {
                            case 0:
                                view = inflater.inflate(
                                        R.layout.comment_item_group, null);
                                break;
                            case 1:
                                view = inflater.inflate(
                                        R.layout.comment_item_child, null);
                                break;
                        }
                        holder.likeButton = view.findViewById(R.id.btnLike);
                        holder.commentButton = view.findViewById(R.id.btnComment);
                        holder.likeCount = (TextView) view
                                .findViewById(R.id.txtLike);
                        holder.avatar = (ImageView) view
                                .findViewById(R.id.imgAvatar);
                        holder.nickName = (TextView) view
                                .findViewById(R.id.txtNickName);
                        holder.content = (TextView) view
                                .findViewById(R.id.txtContent);

                        view.setTag(holder);
                    }
                }
                else
                {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                // Gán giá trị cho từng phần tử trong ListView
                // Gán giá trị cho avatar
                holder.avatar.setImageResource(AppUtils.getDrawableId(context, comment.getAvatar()));
                // Gán giá trị cho nick name và thời gian bình luận
                holder.nickName.setText(Html.fromHtml("<font color='#359218' size='26'><b>"
                        + htmlText(comment.getNickName())
                        + "</b></font>"
                        + " <font color='#8D8D8D' size='10'>"
                        + htmlText(comment.getCreatedDate()) + "</font>"));
                // Gán giá trị cho nội dung bình luận
                holder.content.setText(comment.getContent());
                holder.likeCount.setText("" + comment.getLikeCount());
                // Bound from likedCommentIds so a recycled row does not carry the previous
                // comment's disabled state.
                holder.likeButton.setEnabled(!likedCommentIds.contains(comment.getId()));
                holder.commentButton.setVisibility(View.GONE);

                // A new listener is set on every bind, capturing this row's comment and holder.
                // The like is sent, the count raised by one and the id recorded before any server
                // answer arrives.
                holder.likeButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        loadCommentLike(comment.getId());
                        comment.setLikes(comment.getLikeCount() + 1);
                        likedCommentIds.add(comment.getId());
                        holder.likeCount.setText("" + comment.getLikeCount());
                        holder.likeButton.setEnabled(false);
                    }
                });

                return view;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return null;
            }
        }

        final class ViewHolder
        {

            ImageView avatar;

            TextView nickName;

            TextView content;

            TextView likeCount;

            View likeButton;

            View commentButton;

        }
    }

    /**
     * Adapter for the main list over displayedComments. It binds rows the same way as the reply
     * adapter and adds a reply count and a reply button that opens the replies of the row's
     * comment.
     */
    private final class CommentListAdapter extends BaseAdapter implements
            ListAdapter
    {

        private LayoutInflater inflater;

        private List<Comment> comments;

        public CommentListAdapter(List<Comment> comments)
        {
            this.comments = comments;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return comments.size();
        }

        @Override
        public Object getItem(int position)
        {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            return comments.get(position).getParentId() == 0 ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            try
            {
                View view = null;
                final Comment comment = comments.get(position);
                int listViewItemType = getItemViewType(position);
                final ViewHolder holder;
                if (convertView == null)
                {
                    holder = new ViewHolder();
                    {
                        switch (listViewItemType)
                        {
                            case 0:
                                view = inflater.inflate(
                                        R.layout.comment_item_group, null);
                                break;
                            case 1:
                                view = inflater.inflate(
                                        R.layout.comment_item_child, null);
                                break;
                        }
                        holder.likeButton = view.findViewById(R.id.btnLike);
                        holder.commentButton = view.findViewById(R.id.btnComment);
                        holder.commentCount = (TextView) view
                                .findViewById(R.id.txtCommentNo);
                        holder.likeCount = (TextView) view
                                .findViewById(R.id.txtLike);
                        holder.avatar = (ImageView) view
                                .findViewById(R.id.imgAvatar);
                        holder.nickName = (TextView) view
                                .findViewById(R.id.txtNickName);
                        holder.content = (TextView) view
                                .findViewById(R.id.txtContent);

                        view.setTag(holder);
                    }
                }
                else
                {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                // Gán giá trị cho từng phần tử trong ListView
                // Gán giá trị cho avatar
                holder.avatar.setImageResource(AppUtils.getDrawableId(context, comment.getAvatar()));
                // Gán giá trị cho nick name và thời gian bình luận
                holder.nickName.setText(Html.fromHtml("<font color='#359218' size='26'><b>"
                        + htmlText(comment.getNickName())
                        + "</b></font>"
                        + " <font color='#8D8D8D' size='10'>"
                        + htmlText(comment.getCreatedDate()) + "</font>"));
                // Gán giá trị cho nội dung bình luận
                holder.content.setText(comment.getContent());
                holder.likeCount.setText("" + comment.getLikeCount());
                // Bound from likedCommentIds so a recycled row does not carry the previous
                // comment's disabled state.
                holder.likeButton.setEnabled(!likedCommentIds.contains(comment.getId()));

                holder.likeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadCommentLike(comment.getId());
                        comment.setLikes(comment.getLikeCount() + 1);
                        likedCommentIds.add(comment.getId());
                        holder.likeCount.setText("" + comment.getLikeCount());
                        holder.likeButton.setEnabled(false);
                    }
                });
                // Shown as " (n)"; for example, 3 replies give " (3)".
                holder.commentCount.setText(" (" + comment.getReplyCount() + ")");
                holder.commentButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The comment is looked up again by position at click time and its id is
                        // kept in commentId, where the reply dialog's send button reads it as the
                        // parent id.
                        Comment comment = (Comment) CommentListAdapter.this
                                .getItem(position);
                        commentId = comment.getId();
                        openReply(commentId);
                    }
                });
                return view;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return null;
            }
        }

        final class ViewHolder
        {

            ImageView avatar;

            TextView nickName;

            TextView content;

            TextView likeCount;

            View likeButton;

            View commentButton;

            TextView commentCount;
        }
    }

    /**
     * Escapes a value for the HTML passed to Html.fromHtml, so characters such as < or & in a nick
     * name show as text instead of markup. A null value becomes the text "null" through
     * String.valueOf.
     */
    private static String htmlText(Object value)
    {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Shows or hides the error layout; when it is shown, noComments picks the empty-discussion
     * message, otherwise the connection message.
     */
    private void showErrorView(boolean show, boolean noComments)
    {
        if (show)
        {
            errorLayout.setVisibility(View.VISIBLE);
            if (noComments)
            {
                errorText.setText(context.getResources().getString(
                        R.string.err_data_comment));
            }
            else
            {
                errorText.setText(context.getResources().getString(
                        R.string.err_connect));
            }
        }
        else
        {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Load-more reloads page 1 and appends only the comments newer than lastCommentId.
     */
    @Override
    public void onLoadMore()
    {
        refreshComments();
    }

    /**
     * Pulling loads the next older page to prepend, up to page 10. Example: from page 1, nine
     * pulls load pages 2 to 10; the tenth pull only ends the animation and shows the loaded-all
     * toast.
     */
    @Override
    public void onRefresh()
    {
        try
        {
            appendMode = true;
            if (page < 10)
            {
                page++;
                loadComments(topicId, page);
            }
            else
            {
                pullToRefreshList.finishRefresh();
                Toast.makeText(context, getString(R.string.loaded_all_item),
                        Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears appendMode so the page 1 result is merged after lastCommentId instead of prepended;
     * the page field itself is left unchanged.
     */
    private void refreshComments()
    {
        try
        {
            appendMode = false;
            loadComments(topicId, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
