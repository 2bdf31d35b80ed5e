package unnamed;

import com.google.ads.util.AdUtil;

public final class AdWebView extends BaseWebView
{
  private final AdWebViewClient client;
  /**
   * Volatile because the flag may be read on a thread other than the one that calls setVisible.
   */
  private volatile boolean visible = true;
  private boolean interactive = true;
  private int loadProgress = 0;
  private int pageHeight = 0;

  public AdWebView(com.google.ads.an paramAdRequest)
  {
    super(paramAdRequest, null);
    com.google.ads.am.a settings = paramAdRequest.d.a().b.a();
    // Compatibility mode is applied only when AdUtil.a_3 is below the integer read from the
    // settings.
    if (AdUtil.a_3 < settings.c.a().intValue())
    {
      com.google.ads.util.c.a();
      applyCompatibilityMode();
    }
    AdWebViewClient localAdWebViewClient = AdWebViewClient.create(paramAdRequest.b.a(), AdConfig.adFormat, true, true);
    this.client = localAdWebViewClient;
    setWebViewClient(this.client);
  }

  /**
   * Hiding only schedules the removal through post, so the flag changes at once and the view
   * leaves its container later.
   */
  public final void setVisible(boolean paramBoolean)
  {
    if (!paramBoolean)
    {
      AdWebView localAdWebView = this;
      // Detach this view from its container on the posting handler's thread
      com.google.ads.am.a().c.a().post(new Runnable()
      {
        @Override
        public final void run()
        {
          AdWebView.this.adRequest.j.a().removeView(localAdWebView);
        }
      });
    }
    this.visible = paramBoolean;
  }

  public final void setInteractive(boolean paramBoolean)
  {
    this.interactive = paramBoolean;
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

  public final void setPageHeight(int paramInt)
  {
    this.pageHeight = paramInt;
  }

  public final int getLoadProgress()
  {
    return this.loadProgress;
  }

  public final void setLoadProgress(int paramInt)
  {
    this.loadProgress = paramInt;
  }

  public final AdWebViewClient getClient()
  {
    return this.client;
  }

  /**
   * Scrolling is refused in both directions for any direction argument.
   */
  @Override
  public final boolean canScrollHorizontally(int paramInt)
  {
    return false;
  }

  @Override
  public final boolean canScrollVertically(int paramInt)
  {
    return false;
  }
}
