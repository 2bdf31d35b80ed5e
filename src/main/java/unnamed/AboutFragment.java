/*
 * Builds the about screen: it inflates the layout, renders the description string as HTML and, on
 * screens wider than 320, starts an AdBannerTask to fill the banner views. The task gets the
 * application context and false for hiding the action bar, so showing, skipping or closing the ad
 * never touches the action bar here.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sysalin.bongda24h.activity.FootballApplication;
import com.sysalin.bongda24h.activity.R;

public final class AboutFragment extends Fragment
{
	private View	rootView;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// With a null parent the layout is not attached here; the returned view is what gets
		// placed on screen.
		rootView = inflater.inflate(R.layout.about, null);
		TextView tv = (TextView) rootView.findViewById(R.id.custom_about_des);
		String text = getResources().getString(R.string.custom_about_des);
		tv.setText(Html.fromHtml(text));
		try{
			// Screens 320 or narrower get no banner. A failure while finding the views or starting
			// the task is only printed, so the screen still shows.
			if(AppPrefs.defaultWidth>320){
		RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.llAds);
		ImageView adImage = (ImageView) rootView.findViewById(R.id.imgMyAd);
		TextView adText = (TextView) rootView.findViewById(R.id.txtMyAd);
		AdView googleAdView = (AdView) rootView.findViewById(R.id.adView);

		ImageView closeButton = (ImageView) rootView.findViewById(R.id.imgClose);
		new AdBannerTask(FootballApplication.appContext,false,adContainer, closeButton, adImage, adText,
				googleAdView).execute(new Void[0]);}}catch(Exception ex){ex.printStackTrace();}
		return rootView;
	}
}
