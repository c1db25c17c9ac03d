package platform.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Vector;

public class HandleLayout extends RelativeLayout implements View.OnTouchListener {
    public static Vector contextList = new Vector();
    public static String[] argPair = new String[2];
    public static boolean added;
    public static Context context;
    public static boolean loading;
    public static boolean ready;
    static boolean replaceMode;
    static boolean bannerPending;
    static String placement;
    public static boolean enabled = true;
    public static boolean appended;
    private static Context currentContext;
    Handler handler;
    ServerCommunication touchInfo;
    String logUrl;
    final String logTag = "HL";
    final String initTag = "in-it";
    final String uiTag = "UI-H-U-UI";
    final String uiUnitTag = "U-UI";
    final String viewTag = "A-View";
    final String viewFinishTag = "A-View-F";
    final String touchTag = "ON-T";
    String headerFormat = "<html><body style=\"text-align: center; padding: 0px; margin:0px; background-color: black; vertical-align: center;\"><img src = \"%s\" /></body></html>";
    String footerFormat = "<html><body style=\"text-align: center; color:grey; vertical-align: center;\">%s</body></html>";

    public HandleLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        Log.i("HL", "constructor");
        currentContext = ctx;
        TrackingStore.layouts.add(this);
        if (this.handler == null) {
            this.handler = new LayoutHandler(this);
        }
        if (ctx != null) {
            if (contextList.size() > 0) {
                int count = contextList.size();
                boolean found = false;
                int i = 0;
                while (i < count) {
                    if (contextList.get(i) == currentContext) {
                        found = true;
                        break;
                    }
                    i++;
                }
                // a second layout on the same screen holds the footer
                replaceMode = found;
                if (!found) {
                    added = true;
                    contextList.add(currentContext);
                }
            } else {
                added = true;
                contextList.add(currentContext);
            }
        }
    }

    static void appendView(HandleLayout layout) {
        try {
            String content = TrackingStore.bannerContent;
            if (contextList.size() <= 0) {
                HandleLayout.enabled = false;
                return;
            }
            WebView view = new WebView((Context) contextList.get(contextList.size() - 1));
            if (content.contains("<html><body>")) {
                // inline text: strip the wrapping tags and show it in the text template
                String body = content.substring(12);
                String text = body.substring(0, body.indexOf("</body></html>"));
                String html = String.format(layout.footerFormat, TextUtils.htmlEncode(text));
                view.setBackgroundDrawable(null);
                view.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            } else {
                // otherwise the content is a local image file
                String url = "file://" + content;
                view.setBackgroundColor(0);
                view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                view.setVerticalScrollBarEnabled(false);
                view.setHorizontalScrollBarEnabled(false);
                view.loadDataWithBaseURL("", String.format(layout.headerFormat, TextUtils.htmlEncode(url)), "text/html", "UTF-8", "");
            }
            try {
                try {
                    if (replaceMode && placement != null) {
                        if (placement.equals("header")) {
                            // the header is the second-to-last registered layout
                            int index = TrackingStore.layouts.size() - 2;
                            HandleLayout target = (HandleLayout) TrackingStore.layouts.get(index);
                            if (target.getChildCount() <= 0) {
                                target.addView(view);
                                TrackingStore.bannerViews.add(view);
                                TrackingStore.clickUrls.add(TrackingStore.clickUrl);
                                TrackingStore.logUrls.add(TrackingStore.logUrl);
                            } else {
                                target.removeAllViews();
                                target.addView(view);
                                if (TrackingStore.bannerViews.size() - 2 >= 0) {
                                    TrackingStore.bannerViews.setElementAt(view, TrackingStore.bannerViews.size() - 2);
                                } else {
                                    TrackingStore.bannerViews.setElementAt(view, TrackingStore.bannerViews.size() - 1);
                                }
                                if (TrackingStore.clickUrls.size() - 2 >= 0) {
                                    TrackingStore.clickUrls.setElementAt(TrackingStore.clickUrl, TrackingStore.clickUrls.size() - 2);
                                } else {
                                    TrackingStore.clickUrls.setElementAt(TrackingStore.clickUrl, TrackingStore.clickUrls.size() - 1);
                                }
                                if (TrackingStore.logUrls.size() - 2 >= 0) {
                                    TrackingStore.logUrls.setElementAt(TrackingStore.logUrl, TrackingStore.logUrls.size() - 2);
                                } else {
                                    TrackingStore.logUrls.setElementAt(TrackingStore.logUrl, TrackingStore.logUrls.size() - 1);
                                }
                            }
                        }
                        if (placement.equals("footer")) {
                            int index = TrackingStore.layouts.size() - 1;
                            HandleLayout target = (HandleLayout) TrackingStore.layouts.get(index);
                            if (target.getChildCount() <= 0) {
                                target.addView(view);
                                TrackingStore.bannerViews.add(view);
                                TrackingStore.clickUrls.add(TrackingStore.clickUrl);
                                TrackingStore.logUrls.add(TrackingStore.logUrl);
                            } else {
                                target.removeAllViews();
                                target.addView(view);
                                if (TrackingStore.bannerViews.size() - 1 >= 0) {
                                    TrackingStore.bannerViews.setElementAt(view, TrackingStore.bannerViews.size() - 1);
                                } else {
                                    TrackingStore.bannerViews.add(view);
                                }
                                if (TrackingStore.clickUrls.size() - 1 >= 0) {
                                    TrackingStore.clickUrls.setElementAt(TrackingStore.clickUrl, TrackingStore.clickUrls.size() - 1);
                                } else {
                                    TrackingStore.clickUrls.add(TrackingStore.clickUrl);
                                }
                                if (TrackingStore.logUrls.size() - 1 >= 0) {
                                    TrackingStore.logUrls.setElementAt(TrackingStore.logUrl, TrackingStore.logUrls.size() - 1);
                                } else {
                                    TrackingStore.logUrls.add(TrackingStore.logUrl);
                                }
                            }
                        }
                    }
                    if (!replaceMode && placement != null && placement.equals("header") && TrackingStore.layouts.size() > 0) {
                        int index = TrackingStore.layouts.size() - 1;
                        HandleLayout target = (HandleLayout) TrackingStore.layouts.get(index);
                        if (target.getChildCount() <= 0) {
                            target.addView(view);
                            TrackingStore.bannerViews.add(view);
                            TrackingStore.clickUrls.add(TrackingStore.clickUrl);
                            TrackingStore.logUrls.add(TrackingStore.logUrl);
                        } else {
                            target.removeAllViews();
                            target.addView(view);
                            if (TrackingStore.bannerViews.size() - 1 >= 0) {
                                TrackingStore.bannerViews.setElementAt(view, TrackingStore.bannerViews.size() - 1);
                            } else {
                                TrackingStore.bannerViews.add(view);
                            }
                            if (TrackingStore.clickUrls.size() - 1 >= 0) {
                                TrackingStore.clickUrls.setElementAt(TrackingStore.clickUrl, TrackingStore.clickUrls.size() - 1);
                            } else {
                                TrackingStore.clickUrls.add(TrackingStore.clickUrl);
                            }
                            if (TrackingStore.logUrls.size() - 1 >= 0) {
                                TrackingStore.logUrls.setElementAt(TrackingStore.logUrl, TrackingStore.logUrls.size() - 1);
                            } else {
                                TrackingStore.logUrls.add(TrackingStore.logUrl);
                            }
                        }
                    }
                    layout.logUrl = TrackingStore.logUrl;
                    appended = true;
                    new AppendViewThread(layout).start();
                } catch (Exception e) {
                    Log.i("HL", "appendViewFinally(),EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
                    Log.i("HL", "appendViewFinally(),error = " + e.toString());
                    e.printStackTrace();
                }
                view.setOnTouchListener(layout);
            } catch (Exception e) {
                Log.i("HL", "A-View, EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE error");
                Log.i("HL", "A-View, EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE error = " + e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.i("HL", "U-UI, EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE error");
            Log.i("HL", "U-UI, EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE error = " + e.toString());
            e.printStackTrace();
        }
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                int i;
                Context ctx = view.getContext();
                this.touchInfo = new ServerCommunication();
                if (TrackingStore.bannerViews.size() > 0) {
                    for (i = 0; i < TrackingStore.bannerViews.size(); i++) {
                        if (TrackingStore.bannerViews.get(i) == view) {
                            break;
                        }
                    }
                    // fall back to the first entry when the view is not registered
                    if (i >= TrackingStore.bannerViews.size()) {
                        i = 0;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("" + TrackingStore.clickUrls.get(i)));
                    ctx.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.i("HL", "ON-T, error = " + e.toString());
        }
        return true;
    }
}
