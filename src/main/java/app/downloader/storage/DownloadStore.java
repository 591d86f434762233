/*
 * Persists each DownloadInfo as one JSON string in a private SharedPreferences file, keyed by the
 * download id, so a later run can resume from the saved offset. save and remove write with commit,
 * which returns only once the write is done, and load rebuilds a fresh DownloadInfo from the same
 * field names.
 */
package app.downloader.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadStore {
    public Context context;
    public String prefsName="adsplugin_downloader";

    public DownloadStore(Context context) {
        this.context=context;
    }

    public synchronized void save(DownloadInfo downloadInfo) {
        // A null record is ignored, and any failure while building the JSON is swallowed, so
        // nothing is stored for that call.
        if(downloadInfo==null){
            return;
        }
        SharedPreferences prefs =context.getSharedPreferences(prefsName , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =prefs.edit();

        try {
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("id" , downloadInfo.id);
            jsonObject.put("download_url" , downloadInfo.url);
            jsonObject.put("file_path" , downloadInfo.path);
            jsonObject.put("size" , downloadInfo.size);
            jsonObject.put("download_location", downloadInfo.location);
            jsonObject.put("download_status", downloadInfo.status);
            String jsonString = jsonObject.toString();
            // The id is both the key and a field, so saving again replaces the earlier record for
            // that download.
            editor.putString(downloadInfo.id , jsonString);
            editor.commit();
        } catch (Exception ignored) {
            
        }
    }

    public DownloadInfo load(String id) {
        try {
            SharedPreferences prefs =context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String jsonString = prefs.getString(id,"");
            // A missing key yields the empty default and thus null; bad JSON or a record lacking
            // any field also returns null through the catch.
            if(TextUtils.isEmpty(jsonString)){
                return null;
            }

            JSONObject jsonObject =new JSONObject(jsonString);
            DownloadInfo downloadInfo =new DownloadInfo();
            downloadInfo.id = jsonObject.getString("id");
            downloadInfo.url = jsonObject.getString("download_url");
            downloadInfo.path = jsonObject.getString("file_path");
            downloadInfo.size = jsonObject.getLong("size");
            downloadInfo.location = jsonObject.getLong("download_location");
            downloadInfo.status = jsonObject.getInt("download_status");

            return downloadInfo;
        } catch (Exception ignored) {
            return null;
        }
    }

    public synchronized void remove(String id) {
        SharedPreferences.Editor editor =context.getSharedPreferences(prefsName , Context.MODE_PRIVATE).edit();
        editor.remove(id);
        editor.commit();
    }
}
