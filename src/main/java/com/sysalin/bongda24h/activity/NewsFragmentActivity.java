/*
 * Shows a swipeable set of at most ten news articles taken from lists in the starting intent, with
 * like, dislike, comment, share and text-size controls for the page on screen. onCreate cuts the
 * id and link lists to one block of ten, fills a ten-slot detail cache with nulls and gives the
 * ids to ArticlePagerAdapter. Each time a page is selected, either ArticleLoadTask fills its cache
 * slot from the server or updateCounts shows the cached counts. VoteTask sends a vote and raises
 * the cached count of the voted page. The pager position is the one index shared by the cache,
 * articleIdList and articleUrls.
 */
package com.sysalin.bongda24h.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.util.ArrayList;

import unnamed.ArticleDetailParser;
import unnamed.AppPrefs;
import unnamed.ArticleFragment;
import unnamed.AppUtils;
import unnamed.LikeResponseParser;
import unnamed.Tag;
import unnamed.UrlBuilder;
import unnamed.UserProfile;
import unnamed.AdBannerTask;

public class NewsFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ArticlePagerAdapter pagerAdapter;
	/**
	 * Detail cache with one slot per page, null until ArticleLoadTask fills it; counts and the
	 * vote flags are read from these entries.
	 */
	private ArrayList<UserProfile> articles;
	/**
	 * Full id list from the intent; articleIdList holds the block that is actually paged.
	 */
	private ArrayList<Integer> articleIds;
	private int pageIndex;
	private String catId;
	private String catName;
	private int startPosition;
	private ArrayList<Integer> articleIdList = new ArrayList<Integer>();
	private ArrayList<String> articleUrls = new ArrayList<String>();
	private View header;
	private TextView categoryText;
	private TextView commentCountText;
	private TextView likeText;
	private TextView dislikeText;
	private ProgressBar likeProgress;
	private ProgressBar dislikeProgress;
	private LinearLayout likeButton;
	private LinearLayout dislikeButton;
	private ImageView[] pageIndicators;
	private ViewPager pager;
	private LinearLayout commentButton;
	private ImageView shareButton;
	/**
	 * Static, and set to the newest instance in onCreate.
	 */
	public static Context appContext;
	private ImageView backButton;
	private LinearLayout sizeMinusButton;
	private LinearLayout sizePlusButton;
	/**
	 * Counts last parsed by updateCounts; VoteTask reloads them from the voted page before adding
	 * one.
	 */
	private int likeCount;
	private int dislikeCount;
	private LinearLayout functionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		setContentView(R.layout.news_detail_circles);
		
		// Ten indicators, one for each article in a block of ten.
		pageIndicators = new ImageView[10]; 
		
		header = findViewById(R.id.header);
		pager = (ViewPager) findViewById(R.id.pager);
		categoryText = (TextView) findViewById(R.id.txtCatName);
		commentCountText = (TextView) findViewById(R.id.txtComment);
		likeText = (TextView) findViewById(R.id.txtLike);
		dislikeText = (TextView) findViewById(R.id.txtDisLike);
		backButton =(ImageView) findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		commentButton = (LinearLayout) findViewById(R.id.btnComment);
		likeButton = (LinearLayout) findViewById(R.id.btnLike);
		dislikeButton = (LinearLayout) findViewById(R.id.btnDisLike);
		sizePlusButton = (LinearLayout) findViewById(R.id.btnSizePlus);
		sizeMinusButton = (LinearLayout) findViewById(R.id.btnSizeMinus);
		functionBar = (LinearLayout) findViewById(R.id.llfunction);
		likeProgress = (ProgressBar) findViewById(R.id.pgLike);
		dislikeProgress = (ProgressBar) findViewById(R.id.pgDisLike);
		
		pageIndicators[0] = (ImageView) findViewById(R.id.page1);
		pageIndicators[1] = (ImageView) findViewById(R.id.page2);
		pageIndicators[2] = (ImageView) findViewById(R.id.page3);
		pageIndicators[3] = (ImageView) findViewById(R.id.page4);
		pageIndicators[4] = (ImageView) findViewById(R.id.page5);
		pageIndicators[5] = (ImageView) findViewById(R.id.page6);
		pageIndicators[6] = (ImageView) findViewById(R.id.page7);
		pageIndicators[7] = (ImageView) findViewById(R.id.page8);
		pageIndicators[8] = (ImageView) findViewById(R.id.page9);
		pageIndicators[9] = (ImageView) findViewById(R.id.page10);
		
		// Drawable alpha runs 0 to 255, so 200 leaves the function bar partly see-through.
		functionBar.getBackground().setAlpha(200);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		dislikeButton.setOnClickListener(this);
		sizeMinusButton.setOnClickListener(this);
		sizePlusButton.setOnClickListener(this);
		
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(this);
		
		try {
			Intent intent = getIntent();
			catId = intent.getStringExtra("catId");
			// pageIndex defaults to 1 and is only passed on to ListComment.
			pageIndex = intent.getIntExtra("pageIndex", 1);
			startPosition = intent.getIntExtra("position", 0);
			catName = intent.getStringExtra("catName");
			articleIds = intent.getIntegerArrayListExtra("ArticleIDList");
			articleUrls = intent.getStringArrayListExtra("ArticleWebList");
			
			// A list of 11 or more ids, and its links, is cut to the block of ten holding the tapped
			// article, and startPosition becomes its offset in that block. Example: position 23 of
			// 40 keeps ids 20 to 29 and starts at page 3; position 35 of 37 keeps ids 30 to 36 and
			// starts at page 5. Shorter lists are kept whole.
			if (articleIds.size() >= 11)
			{
				// keep only the block of ten articles containing the selected one
				int begin = startPosition - (startPosition % 10);
				for (int i = begin; i < begin + 10 && i < articleIds.size(); i++)
					articleIdList.add(articleIds.get(i));
				
				startPosition = startPosition % 10;
				// The links are cut to the same range so that a link keeps the same index as its
				// id; for example, begin 30 with 7 ids keeps links 30 to 36.
				articleUrls = new ArrayList<String>(articleUrls.subList(begin, begin + articleIdList.size()));
			}
			else
				articleIdList.addAll(articleIds);
		} catch (Exception e1) {
			// A failure here, for example a missing ArticleIDList extra, is printed and can leave
			// articleIdList empty, which gives a pager with no pages.
			e1.printStackTrace();
		}
		
		try {
			if (!AppUtils.isEmpty(catName))
				categoryText.setText(catName);

			// Ten null slots are made whatever the page count, which is at most ten after the cut.
			articles = new ArrayList<UserProfile>();
			for (int i = 0; i < 10; i++)
				articles.add(null);

			// set up pager adapter
			if (articleIdList != null) {
				pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager());
				pager.setAdapter(pagerAdapter);

				// now actually start the pager
				pager.setCurrentItem(startPosition);

				// Only page 0 is loaded and highlighted here; for any other start, the pager's
				// move to that page raises onPageSelected, which does both.
				if (startPosition == 0) {
					updatePageIndicator(0);
					new ArticleLoadTask().execute();
				}
			} else
				Toast.makeText(this, getString(R.string.somethingwrong), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The banner is built only when AppPrefs.defaultWidth is above 320.
			if (AppPrefs.defaultWidth > 320)
			{
				RelativeLayout llAds = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgMyAds = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtMyAds = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				AdBannerTask adTask = new AdBannerTask(this, header, llAds, imgClose, imgMyAds, txtMyAds, adView);
				adTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Takes the like count from getFullName, the dislike count from getAddress and the comment
	 * text from getAvatarUrl of a cached detail. A null detail or a non-numeric count throws
	 * inside the try and leaves the shown text as it was; if only the dislike value fails,
	 * likeCount has already changed.
	 */
	private void updateCounts(UserProfile user) {
		try {
			likeCount = Integer.parseInt(user.getFullName());
			dislikeCount = Integer.parseInt(user.getAddress());
			
			likeText.setText(String.valueOf(likeCount));
			dislikeText.setText(String.valueOf(dislikeCount));
			commentCountText.setText(user.getAvatarUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Each button is tested in its own if; the current pager item picks the article for the share,
	 * comment, size and vote actions.
	 */
	public void onClick(View v) {		
		if (v.getId() == backButton.getId())
		{
			finish();
		}
		if (v.getId() == shareButton.getId())
		{
			// articleUrls is indexed by the same page position as articleIdList.
			String url = articleUrls.get(pager.getCurrentItem());
			if (url != null && url.length() != 0) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sendIntent.putExtra(Intent.EXTRA_TEXT, url);
				startActivity(Intent.createChooser(sendIntent, getString(R.string.sharearticle)));
			}
		}
		if (v.getId() == commentButton.getId())
		{
			Intent intent = new Intent();
			intent.putExtra("AId", "" + articleIdList.get(pager.getCurrentItem()));
			intent.putExtra("pageIndex", pageIndex);
			intent.setClass(NewsFragmentActivity.this, ListComment.class);							
			startActivity(intent);
		}
		// The size buttons broadcast a Minus or Plus action that carries the current page
		// position; the activity does not change any size itself.
		if (v.getId() == sizeMinusButton.getId()){
			Intent intent = new Intent();
			intent.setAction("Minus");
			intent.putExtra("Position", pager.getCurrentItem());
			sendBroadcast(intent);
		}
		if (v.getId() == sizePlusButton.getId()){
			Intent intent = new Intent();
			intent.setAction("Plus");
			intent.putExtra("Position", pager.getCurrentItem());
			sendBroadcast(intent);
		}
		if (v.getId() == likeButton.getId())
		{
			// A like is sent only once the page's detail is loaded and its isVerified flag is
			// unset; a successful like sets that flag through markVerified, and dislike uses
			// isActive and markActive the same way.
			if (articles.get(pager.getCurrentItem()) != null && !articles.get(pager.getCurrentItem()).isVerified())
				new VoteTask(1).execute();
		}
		if (v.getId() == dislikeButton.getId())
		{
			if (articles.get(pager.getCurrentItem()) != null && !articles.get(pager.getCurrentItem()).isActive())
				new VoteTask(0).execute();
		}
	}

	public final class ArticlePagerAdapter extends FragmentPagerAdapter {

		 public ArticlePagerAdapter(FragmentManager fm) {
             super(fm);
		 }
		 
		 /**
		  * The page count follows articleIdList, which is at most ten after the cut in onCreate.
		  */
		 public final int getCount() { 
			 int count = 0;
			 try {
				 count = articleIdList.size(); 
			 } catch (Exception e) {
				e.printStackTrace(); 
			 }
			 return count;
		 }

		 @Override
		 public final Fragment getItem(int index) {
			 Fragment fragment = null;
			 try {
				 // The fragment receives the detail cached at the time it is created, which is
				 // null if that page has not loaded yet.
				 fragment = ArticleFragment.newInstance(articles.get(index), index, articleIdList.get(index));
			 } catch (Exception e) {
				e.printStackTrace(); 
			 }
             return fragment;
		 }
	}
	
	/**
	 * Fetches the detail of the page that is current when the task is made. On result 0 it stores
	 * it in that page's slot and shows the counts of the page current when it finishes. errorCode
	 * stays 0 on success and becomes 1 on any exception.
	 */
	final class ArticleLoadTask extends AsyncTask<Void, Void, Integer> {
		int errorCode;
		int currentPage = pager.getCurrentItem();
		UserProfile loadedArticle;
		
		@Override
		protected final Integer doInBackground(Void... params) {
			return loadArticle();
		}

		@Override
		protected final void onPostExecute(Integer result) {
			try {
				if (result == 0) {
					articles.set(currentPage, loadedArticle);
					updateCounts(articles.get(pager.getCurrentItem()));
				} else {
					Toast.makeText(NewsFragmentActivity.this, getString(R.string.somethingwrong), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private Integer loadArticle() {
			try {
				// The article id is passed to UrlBuilder as a string, and the response text is
				// parsed into the detail that later supplies the counts.
				String json = AppUtils.fetchUrlText(UrlBuilder.getArticleUrl("" + articleIdList.get(currentPage).intValue()));
				ArticleDetailParser detailParser = new ArticleDetailParser();
				loadedArticle = detailParser.parseArticleDetail(json);
			} catch (Exception e) {
				e.printStackTrace();
				errorCode = 1;
			}
			return errorCode;
		}
	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {	
		// Each selection of a page whose slot is still null starts a new ArticleLoadTask, so
		// selecting that page again before the first load ends starts a second fetch; a loaded
		// page shows its cached counts without any request.
		if (articles.get(pager.getCurrentItem()) == null)
			new ArticleLoadTask().execute();
		else
			updateCounts(articles.get(pager.getCurrentItem()));

		updatePageIndicator(position);
	}
	
	/**
	 * Resets all ten indicators on every call, even when there are fewer pages; an index outside 0
	 * to 9 leaves none of them highlighted.
	 */
	private void updatePageIndicator(int selectedIndex) {
		for (int i = 0; i < pageIndicators.length; i++) {
			if (i == selectedIndex)
				pageIndicators[i].setImageResource(R.drawable.pagehover);
			else
				pageIndicators[i].setImageResource(R.drawable.page);
		}
	}

	/**
	 * Sends a like (voteType 1) or dislike (0) for the article current when the task is made.
	 * Success is a server result code equal to voteType; any other code, including 3 set on an
	 * exception, shows an error toast and the count again.
	 */
	private final class VoteTask extends AsyncTask<Void, Void, Integer> {
		int voteType;
		int page = pager.getCurrentItem();
		
		public VoteTask(int voteType) {
			this.voteType = voteType;
		}

		@Override
		protected final void onPreExecute() {
			// Swaps the pressed button's count for its spinner; onPostExecute swaps them back.
			switch (voteType) {
			case 1:
				likeProgress.setVisibility(View.VISIBLE);
				likeText.setVisibility(View.GONE);
				break;
			case 0:
				dislikeProgress.setVisibility(View.VISIBLE);
				dislikeText.setVisibility(View.GONE);
				break;
			}
		}

		@Override
		protected final Integer doInBackground(Void... params) {
			return requestVote();
		}

		@Override
		protected final void onPostExecute(Integer result) {
			switch (result) {
			case 1:
				likeProgress.setVisibility(View.GONE);
				likeText.setVisibility(View.VISIBLE);
				// The voted page's count is raised locally by one rather than reread. It is written
				// back into that page's cached detail so updateCounts shows it after swiping back,
				// and markVerified stops a second like on that page. The shown page's counts follow.
				updateCounts(articles.get(page));
				// updateCounts on the voted page first resets likeCount from that page. Example: a
				// vote on page 2 with 5 likes, sent while page 3 with 9 likes is on screen, gives
				// 5, then 6 stored on page 2, and page 3 shows 9 again.
				likeCount++;
				articles.get(page).setFullName("" + likeCount);
				articles.get(page).markVerified();
				updateCounts(articles.get(pager.getCurrentItem()));
				break;
			case 0:
				dislikeProgress.setVisibility(View.GONE);
				dislikeText.setVisibility(View.VISIBLE);
				// Same steps as the like case, applied to the dislike count and the isActive flag.
				updateCounts(articles.get(page));
				dislikeCount++;
				articles.get(page).setAddress("" + dislikeCount);
				articles.get(page).markActive();
				updateCounts(articles.get(pager.getCurrentItem()));
				break;
			// No count or flag changes here, so the button can be pressed again; only the spinner
			// for voteType is hidden.
			default:
				(voteType == 1 ? likeProgress : dislikeProgress).setVisibility(View.GONE);
				(voteType == 1 ? likeText : dislikeText).setVisibility(View.VISIBLE);
				Toast.makeText(NewsFragmentActivity.this, getString(R.string.somethingwrong), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
		int resultCode;
		
		private Integer requestVote() {
			try {
				// The vote type goes to the server as a string beside the id of the page captured
				// at creation.
				String url = UrlBuilder.getArticleLikeUrl("" + articleIdList.get(page).intValue(), "" + voteType);
				String json = AppUtils.fetchUrlText(url);
				LikeResponseParser responseParser = new LikeResponseParser();
				Tag tagResponse = responseParser.parseLikeResponse(json);
				resultCode = tagResponse.getResultCode();
			} catch (Exception e) {
				resultCode = 3;
				e.printStackTrace();
			}
			return resultCode;
		}
	}
}
