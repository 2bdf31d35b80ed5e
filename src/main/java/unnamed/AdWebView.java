/*
 * Hosts ad content in a web view that never scrolls and keeps visible and interactive flags, load
 * progress and page height for other code to read and set. The constructor installs the view's own
 * AdWebViewClient, and hiding the view also takes it out of its container.
 */
package unnamed;

import com.google.ads.util.AdUtil;

public final class AdWebView extends BaseWebView
{
  private final AdWebViewClient client;
  /**
   * Volatile, so a change made on one thread is seen by readers on another.
   */
  private volatile boolean visible = true;
  private boolean interactive = true;
  private int loadProgress = 0;
  private int pageHeight = 0;

  public AdWebView(com.google.ads.an adRequest)
  {
    super(adRequest, null);
    com.google.ads.am.a settings = adRequest.d.a().b.a();
    // Compatibility mode is applied only when AdUtil.a_3 is below the integer threshold read from
    // the request's settings.
    if (AdUtil.a_3 < settings.c.a().intValue())
    {
      com.google.ads.util.c.a();
      applyCompatibilityMode();
    }
    this.client = AdWebViewClient.create(adRequest.b.a(), AdConfig.adFormat, true, true);
    setWebViewClient(this.client);
  }

  public final void setVisible(boolean visible)
  {
    // The flag changes at once, but removal runs later when the posted Runnable executes, so
    // isVisible can report false before the view is detached.
    if (!visible)
    {
      // Detach this view from its container on the posting handler's thread
      com.google.ads.am.a().c.a().post(new Runnable()
      {
        @Override
        public final void run()
        {
          AdWebView.this.adRequest.j.a().removeView(AdWebView.this);
        }
      });
    }
    this.visible = visible;
  }

  public final void setInteractive(boolean interactive)
  {
    this.interactive = interactive;
  }

  public final boolean isVisible()
  {
    return this.visible;
  }

  public final boolean isInteractive()
  {
    return this.interactive;
  }

  public final int getPageHeight()
  {
    return this.pageHeight;
  }

  public final void setPageHeight(int pageHeight)
  {
    this.pageHeight = pageHeight;
  }

  public final int getLoadProgress()
  {
    return this.loadProgress;
  }

  public final void setLoadProgress(int loadProgress)
  {
    this.loadProgress = loadProgress;
  }

  public final AdWebViewClient getClient()
  {
    return this.client;
  }

  @Override
  public final boolean canScrollHorizontally(int direction)
  {
    return false;
  }

  @Override
  public final boolean canScrollVertically(int direction)
  {
    return false;
  }
}
