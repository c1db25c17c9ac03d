package naveen.Ayodya;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class RecordTask extends AsyncTask {
    final MainActivity1 activity;

    RecordTask(MainActivity1 activity) {
        this.activity = activity;
    }

    private String postRecord() {
        String appRegistrationId = "";
        String tokenId = "1016";
        String appVersionCode = "";
        String appName = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            StringBuilder url = new StringBuilder("http://appstats.example/shockforyou/apprecord.php?email_id=");
            url.append(URLEncoder.encode(this.activity.email.toString(), "UTF-8"));
            url.append("&token_id=");
            url.append(tokenId);
            appVersionCode = "16";
            url.append("&device_id=");
            url.append(appVersionCode);
            url.append(this.activity.deviceId);
            url.append("&app_name=");
            appName = "comsixten.TouchMeKissYou";
            url.append(appName);
            String urlString = url.toString();
            HttpPost httppost = new HttpPost(urlString);
            try {
                List nameValuePairs = new ArrayList(1);
                nameValuePairs.add(new BasicNameValuePair("emailid", this.activity.email));
                nameValuePairs.add(new BasicNameValuePair("registrationid", appRegistrationId));
                nameValuePairs.add(new BasicNameValuePair("deviceid", this.activity.deviceId));
                nameValuePairs.add(new BasicNameValuePair("appnameid", appName));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpclient.execute(httppost);
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        br.close();
                        return null;
                    }
                    Log.e("HttpResponse", line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e2) {
            return null;
        }
    }

    protected final Object doInBackground(Object... params) {
        return postRecord();
    }

    protected final void onProgressUpdate(Object... values) {
        Log.d("ANDRO_ASYNC", ((String[]) values)[0]);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final void onPostExecute(Object object) {
    }
}
