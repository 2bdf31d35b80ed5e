/*
 * Lists inbox messages and turns a tap on a row into an action chosen by the message type: open a
 * match or topic screen, or load a discussion and show it in a dialog. Discussion loads, comment
 * posts and likes all run as tasks that report back to this adapter through TaskListener.
 * onTaskFinished tells them apart by task class and reads each service's static result fields.
 * commentType, the user fields and commentId are written during binding or clicks and read later
 * in the callbacks and dialog listeners, so the later steps depend on the values the earlier ones
 * left.
 */
package com.sysalin.bongda24h.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.CommentTopicActivity;
import com.sysalin.bongda24h.activity.MatchesDetailActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import java.util.List;

import unnamed.AccountInfo;
import unnamed.AddCommentService;
import unnamed.ApiResponse;
import unnamed.AppUtils;
import unnamed.Comment;
import unnamed.CustomerPrefs;
import unnamed.DiscussionLoader;
import unnamed.InboxMessage;
import unnamed.SimpleResultService;
import unnamed.UrlBuilder;

public final class InboxAdapter extends ArrayAdapter<InboxMessage> implements
		TaskListener {
	final Context context;
	private final List<InboxMessage> items;
	AccountInfo account;
	private Dialog dialog;
	/**
	 * Static, so it is shared by every InboxAdapter instance. The last row clicked decides how the
	 * dialog and the like and send handlers behave.
	 */
	static int commentType = 0; //0: match, 3: topic
	static String userName = "";
	static int userId = 0;

	public InboxAdapter(Context context, List<InboxMessage> items) {
		super(context, R.layout.inbox, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// Khoi tao doi tuong Layout Inflater
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Khoi tao view tu layout item_listinbox.xml
			rowView = inflater.inflate(R.layout.item_listinbox, null);
		}

		// SET USER
		account = new AccountInfo();
		// userId changes only when a stored customer loads. Otherwise it keeps the value from an
		// earlier bind, starting at 0, while userName is always taken from the fresh AccountInfo.
		if (CustomerPrefs.loadCustomer(account)) {
			userId = account.getUserId();
		}
		userName = account.getUserName();

		// Lay doi tuong OBJECT theo vi tri hien tai cua ListView
		final InboxMessage message = items.get(position);
		
		// Them controls va cai dat du lieu
		TextView titleinbox = (TextView) rowView.findViewById(R.id.titleinbox);
		TextView contentinbox = (TextView) rowView
				.findViewById(R.id.contentinbox);

		titleinbox.setText(""+ message.getTitle());
		contentinbox.setText(Html.fromHtml(message.getContent()));

		// Status 3 greys out the content. Every other status shows the content HTML as it is.
		if (message.getStatus() == 3) {
			contentinbox.setText(Html.fromHtml("<font color='grey'>"
					+ message.getContent() + "</font>"));
		} else {
			contentinbox.setText(Html.fromHtml(message.getContent()));
		}

		
		// A new listener is set on each bind so that it captures this position's message and not
		// the one the recycled row showed before.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only types 0 to 3 are handled. A tap on a message of any other type does
				// nothing.
				switch(message.getType())
				{
					// tabIndex 1 asks MatchesDetailActivity to open on a tab other than its first,
					// and matId comes from the message's target id.
					case 0://Match detail
						Intent itt = new Intent(context,MatchesDetailActivity.class);
						Bundle bdl = new Bundle();					
						bdl.putInt("matId", message.getToId());
						bdl.putInt("tabIndex", 1);
						itt.putExtras(bdl);
						context.startActivity(itt);
						break;
					// No request is made when checkNetwork is false, and in that case the user
					// sees nothing.
					case 1://comment of match
						commentType = 0;
						try {
							if(AppUtils.checkNetwork(context)){
								
								// DiscussionLoader.url is a static field that the loader reads, so it is
								// set before execute.
								DiscussionLoader.url = UrlBuilder.getMatchDiscussionsUrl(message.getParentId(), 0, message.getToId(), 1);
								// The loader reports to this adapter, so the dialog is built in
								// onTaskFinished and not here.
								new DiscussionLoader(InboxAdapter.this).execute();
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Opens the topic screen directly by id, with no request first.
					case 2://TopicDetail
						Intent intent = new Intent(context,CommentTopicActivity.class);
						Bundle bundle = new Bundle();					
						bundle.putInt("topicId", message.getToId());
						intent.putExtras(bundle);
						context.startActivity(intent);
						break;
					case 3://comment of topic
						commentType = 3;
						try {
							if(AppUtils.checkNetwork(context)){
								// Topic discussions are looked up by parent id and target id only,
								// with none of the extra arguments the match URL takes.
								DiscussionLoader.url = UrlBuilder.getTopicDiscussionsUrl(message.getParentId(),message.getToId());
								new DiscussionLoader(InboxAdapter.this).execute();							
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		});

		return rowView;
	}

	/**
	 * Holds the id of the comment last acted on. The send handler sets it to the first loaded
	 * comment and the like handler to the tapped comment.
	 */
	int commentId = 0;
	@Override
	public void onTaskStarted(JsonRequestTask task) {
		
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		// The branch is picked by the runtime class of the finished task, and each branch then
		// reads the static results of that service class.
		if(DiscussionLoader.class.isInstance(task)){
			
			DiscussionLoader loader = (DiscussionLoader) task;
			// createRequest is called on the finished loader before DiscussionLoader.comments is
			// read below.
			loader.createRequest();
			
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.comment_dialog);		
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			
			final ListView listComments = (ListView)dialog.findViewById(R.id.listCommentChild);
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View footer = inflater.inflate(R.layout.footer_list_comment, null, false);

			Button btnDetail = (Button)footer.findViewById(R.id.btnchitiettrandau);
			
			// The footer is added before setAdapter is called further down, which older ListView
			// versions require for footers.
			listComments.addFooterView(footer);
			// For topics only the button label changes. Its click handler is attached only when
			// comments were loaded.
			if(commentType == 3){
				
				btnDetail.setText(context.getString(R.string.xemthem));
			}
			
			final EditText input = (EditText)dialog.findViewById(R.id.txtInputComment);

			Button sendButton = (Button)dialog.findViewById(R.id.btnSend);
			
			// This is the loader's static list. It may be null or empty; the send click and the
			// adapter setup below check it.
			final List<Comment> comments = DiscussionLoader.comments;
			
			sendButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// validateComment marks an empty input with an error. A non-empty loaded list
					// is needed because the reply targets the first comment.
					if(!validateComment(input) || comments == null || comments.isEmpty())
					{
						return;
					}
					AppUtils.hideKeyboard(context, input);
					
					// For example, if the first loaded comment has id 42, the new comment is sent
					// with target id 42 whatever row the user replies from.
					commentId = comments.get(0).getCommentId();

					// Both branches build the same Comment. Only the endpoint in url differs
					// between a topic reply and a match reply.
					if(commentType == 3)
					{
						try{
							Comment model = new Comment();
							model.setType(0);
							model.setTargetId(commentId);
							model.setUserId(userId);
							model.setUserName(userName);
							model.setContent(input.getText().toString());
							
							AddCommentService.commentJson = UrlBuilder.buildMatchDiscussionJson(model);
							AddCommentService.url = "http://apps.scores.example/webservices/Scores_vs2.svc/addCommentForTopic";
							new AddCommentService(InboxAdapter.this).execute();
							
						
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}else{
						Comment model = new Comment();
						model.setType(0);
						model.setTargetId(commentId);
						model.setUserId(userId);
						model.setUserName(userName);
						model.setContent(input.getText().toString());
						
						AddCommentService.commentJson = UrlBuilder.buildMatchDiscussionJson(model);
						AddCommentService.url = "http://apps.scores.example/webservices/Scores_vs2.svc/addCommentForMatch";
						
						new AddCommentService(InboxAdapter.this).execute();
					}
					// The input is cleared as soon as the request is started, whether or not
					// posting later succeeds.
					input.setText("");
				}
			});
			
			// When nothing was loaded, the list gets no adapter and the footer button has no click
			// handler.
			if(comments != null && comments.size() > 0){
				
				CommentAdapter adapter = new CommentAdapter(comments);
				
				listComments.setAdapter(adapter);
				
				btnDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(commentType == 3){
							Intent intent = new Intent(context,CommentTopicActivity.class);
							Bundle bundle = new Bundle();					
							// The target id of the first comment names the topic, or match, that
							// the discussion belongs to, and it is used to open that screen.
							bundle.putInt("topicId", comments.get(0).getTargetId());
							intent.putExtras(bundle);
							context.startActivity(intent);
						}else{
							Intent itt = new Intent(context,MatchesDetailActivity.class);
							Bundle bdl = new Bundle();					
							bdl.putInt("matId", comments.get(0).getTargetId());
							bdl.putInt("tabIndex", 1);
							itt.putExtras(bdl);
							context.startActivity(itt);
						}
					}
				});
			}		
			
			dialog.show();
		}else if(AddCommentService.class.isInstance(task)){
			AddCommentService loader = (AddCommentService) task;
			loader.createRequest();
			
			// Like DiscussionLoader, the service exposes its outcome through a static field, read
			// here after createRequest.
			ApiResponse response = AddCommentService.result;
			
			// A toast is shown only when a response exists and its message is not empty.
			if((response != null) && (!AppUtils.isEmpty(response.getMessage()))){
				Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
				response.clear();
			}
			
		}else if(SimpleResultService.class.isInstance(task)){
			SimpleResultService loader = (SimpleResultService) task;
			loader.createRequest();
			
			ApiResponse response = SimpleResultService.result;
			
			if((response != null) && (!AppUtils.isEmpty(response.getMessage()))){
				Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
			}
			
		}
	}	
	
	@Override
	public void onTaskFailed(JsonRequestTask task, Exception error) {

	}
	
	/**
	 * Shows the loaded discussion in the dialog. Each comment's type picks one of two row layouts,
	 * and each row's like button posts a like through SimpleResultService back to the outer
	 * adapter.
	 */
	private final class CommentAdapter extends BaseAdapter implements ListAdapter {

		private List<Comment> comments;

		private LayoutInflater inflater;

		public CommentAdapter(List<Comment> comments) {
			super();

			this.comments = comments;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make ListView pass a recycled row only to rows of the same type, so a
			// group layout is never bound as a child row.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 uses the group layout. Any other value, for example 1 or 2, uses the child
			// layout.
			return comments.get(position).getType() == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			try {
				
				final Comment model = comments.get(position);
				int type = getItemViewType(position);
				ViewHolder holder;
				// A new row caches its child views in a ViewHolder kept as the view tag, so a
				// recycled row skips the findViewById calls.
				if (convertView == null) {
					holder = new ViewHolder();

					switch (type) {
					case 0:
						view = inflater.inflate(R.layout.comment_item_group,
								null);
						break;
					case 1:
						view = inflater.inflate(R.layout.comment_item_child,
								null);
						break;
					}

					holder.likeButton = view.findViewById(R.id.btnLike);
					holder.replyButton = view.findViewById(R.id.btnComment);
					holder.likeCount = (TextView) view.findViewById(R.id.txtLike);
					holder.avatar = (ImageView) view.findViewById(R.id.imgAvatar);
					holder.nickName = (TextView) view.findViewById(R.id.txtNickName);
					holder.content = (TextView) view.findViewById(R.id.txtContent);

					view.setTag(holder);
				}

				else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}
				
				
				// The avatar field is a name that AppUtils.getDrawableId resolves to a drawable
				// resource id.
				holder.avatar.setImageResource(AppUtils.getDrawableId(context, model.getAvatar()));
				holder.nickName.setText(Html.fromHtml("<font color='#359218' size='26'><b>"
														+ model.getNickName()
														+ "</b></font> <font color='#8D8D8D' size='10'>"
														+ model.getTime() 
														+ "</font>"));
				holder.content.setText(model.getContent());										
				
				holder.likeCount.setText(model.getLikeCount()+"");
				// The reply button is hidden in every row, so only liking is offered from this
				// dialog.
				holder.replyButton.setVisibility(View.GONE);
				// Set again on each bind so that a recycled row likes its current comment.
				holder.likeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This writes the shared commentId, and commentType, set by the last inbox
						// click, chooses between the topic and match like endpoints.
						commentId = model.getCommentId();
						
						if(commentType == 3){ //Comment topic
							try {
								if(AppUtils.checkNetwork(context)){
									SimpleResultService.url = UrlBuilder.getTopicCommentLikeUrl(commentId);
									new SimpleResultService(InboxAdapter.this).execute();
								}else{
									Toast.makeText(context, context.getResources().getString(R.string.err_connect), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							try {
								if(AppUtils.checkNetwork(context)){
									SimpleResultService.url = UrlBuilder.getLikeOrDislikeUrl(commentId);
									new SimpleResultService(InboxAdapter.this).execute();
								}else{
									Toast.makeText(context, context.getResources().getString(R.string.err_connect), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				view = null;
			}

			return view;
		}

		/**
		 * Caches the views of one row layout. Both layouts must contain every id looked up here.
		 */
		final class ViewHolder {
			View likeButton;
			View replyButton;	
			TextView likeCount;
			ImageView avatar;
			TextView nickName;
			TextView content;
		}
	}

	/**
	 * Returns true only when the input has text. It first clears any earlier error. Empty input
	 * gets the invalid message as its error, and any exception gives false.
	 */
	private boolean validateComment(EditText cmtContent){
		boolean isOk = false;
		try{
			String error = context.getString(R.string.invalid);
			ForegroundColorSpan complete = new ForegroundColorSpan(context.getResources().getColor(R.color.Black));
			SpannableStringBuilder builder = new SpannableStringBuilder(error);
			builder.setSpan(complete, 0, error.length(), 0);
			cmtContent.setError(null);
			if(AppUtils.isEmpty(cmtContent.getText().toString())){			
				cmtContent.setError(Html.fromHtml("<font color='green'>"
						+ builder + "</font>"));
			}else{
				isOk=true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return isOk;
	}
}
