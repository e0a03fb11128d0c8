/*
 * Application object that holds process-wide state: a static context, a private preferences file
 * "config" for properties and the login, a file-based object cache, text-to-speech, and one-shot
 * location lookups. onCreate must run before the other methods, because it sets the context and
 * preferences and routes uncaught crashes to MycrushActivity. Location works as a relay:
 * startSingleLocation asks a provider for one fix, the inner listener reverse-geocodes it, and the
 * result goes out as a Content.LOCATION_BCR broadcast.
 */
package com.sollevik.dianxianshequ.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.hjq.toast.ToastUtils;
import com.simple.spiderman.CrashModel;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.constans.Content;
import com.sollevik.dianxianshequ.ui.activity.MycrushActivity;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {
    /**
     * Set in onCreate; reads as null if used before the application is created.
     */
    private static Context mContext;
    private SharedPreferences config;
    public LocationClientSingle locationClientSingle;
    public TextToSpeech mTextToSpeech;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        config = getSharedPreferences("config", MODE_PRIVATE);
        // Seeds keytime only on the first launch, so a value written later is never reset here.
        if (getProperty("keytime") == null) {
            setProperty("keytime", "false");
        }
        ToastUtils.init(this);
        // An uncaught exception opens the crash screen with what happened, then ends this process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Intent intent = new Intent(mContext, MycrushActivity.class);
                intent.putExtra(MycrushActivity.CRASH_MODEL, new CrashModel(ex));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Killing the process right after starting the crash screen stops the failed state
                // from running on. The new-task flags let that screen start from the application
                // context.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public void setProperty(String key, String value) {
        // commit() writes synchronously, so the value is on disk before this returns.
        config.edit().putString(key, value).commit();
    }

    public String getProperty(String key) {
        return config.getString(key, null);
    }

    public void saveLoginInfo(User user) {
        // All five fields are written in one commit. A null field is stored as absent, so
        // getLoginInfo later returns that field's default.
        config.edit().putString("user.uid", user.getUid())
                .putString("user.utelphone", user.getUtelphone())
                .putString("user.upwd", user.getUpwd())
                .putString("user.uface", user.getUface())
                .putString("user.uname", user.getUname())
                .commit();
    }

    /**
     * The logged-in user; uid is "0" when nobody is logged in.
     */
    public User getLoginInfo() {
        User user = new User();
        // The defaults keep every field non-null: the other fields read as empty strings when
        // nothing is stored.
        user.setUid(config.getString("user.uid", "0"));
        user.setUtelphone(config.getString("user.utelphone", ""));
        user.setUpwd(config.getString("user.upwd", ""));
        user.setUface(config.getString("user.uface", ""));
        user.setUname(config.getString("user.uname", ""));
        return user;
    }

    public void cleanLoginInfo() {
        config.edit().remove("user.uid").remove("user.utelphone").remove("user.upwd")
                .remove("user.uface").remove("user.uname").commit();
    }

    /**
     * Whether the app looks for updates by itself; on unless the property checkup says "false".
     */
    public boolean isCheckUp() {
        // A missing property reads as null, which is not "false", so checking stays on by default.
        return !"false".equals(getProperty("checkup"));
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Only tests that the file exists under getFilesDir(); it does not check that the file can be
     * read back.
     */
    public boolean isReadDataCache(String cachefile) {
        return new File(getFilesDir(), cachefile).exists();
    }

    /**
     * Any failure, including a non-serializable object inside ser, gives false; the stream closes
     * either way.
     */
    public boolean saveObject(Serializable ser, String file) {
        try (ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(file, MODE_PRIVATE))) {
            oos.writeObject(ser);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Serializable readObject(String file) {
        try (ObjectInputStream ois = new ObjectInputStream(openFileInput(file))) {
            // A missing file, a changed class or a bad cast all give null, so callers cannot tell
            // absence from failure.
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts the services that wait for the user's consent to the privacy policy.
     */
    public void initsdk() {
        myinitvoice();
        initshare();
    }

    public void myinitvoice() {
        // The guard stops a second call from creating another engine; stopvoice sets the field to
        // null so a new one can be made later.
        if (mTextToSpeech == null) {
            mTextToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // Initialisation finishes asynchronously, so speech requested before this
                        // callback may fail; a failed init leaves the default language.
                        mTextToSpeech.setLanguage(Locale.CHINA);
                    }
                }
            });
        }
    }

    public void stopvoice() {
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
    }

    public void initshare() {
        // Sharing here is only a stored flag; stopshare sets it back to "false".
        setProperty("share", "true");
    }

    public void stopshare() {
        setProperty("share", "false");
    }

    /**
     * Asks for one location fix; the result is broadcast as Content.LOCATION_BCR.
     */
    public void startSingleLocation() {
        // Only one request lives at a time: the old listener's updates are removed before a new
        // one starts.
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
        }
        locationClientSingle = new LocationClientSingle();
        locationClientSingle.start();
    }

    public class LocationClientSingle implements LocationListener {
        private final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        void start() {
            // GPS is preferred, then the network provider; with neither enabled, provider stays
            // null and the failure path runs.
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            try {
                if (provider != null) {
                    // The fix is delivered on the main looper, so onLocationChanged and its
                    // geocoding run on the UI thread.
                    manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                    return;
                }
            } catch (SecurityException e) {
                // no location permission: there is no fix
            }
            // no provider: answered later like a fix would be, so receivers registered after start() hear it
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Empty place names and coordinates with the failure text let receivers handle
                    // this case through the same extras as a real fix.
                    send("", "", "", "", "定位失败");
                }
            });
        }

        @Override
        public void onLocationChanged(Location location) {
            // These defaults stand when the geocoder finds nothing or throws, so every fix still
            // ends in a broadcast.
            String province = "", city = "", address = "定位失败";
            try {
                // Asks for at most one address for the fix's coordinates; the call blocks while
                // the lookup runs.
                List<Address> list = new Geocoder(MyApplication.this, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address found = list.get(0);
                    province = found.getAdminArea();
                    city = found.getLocality();
                    address = found.getAddressLine(0);
                }
            } catch (Exception e) {
                // no geocoder answer: the address stays "定位失败"
            }
            // Coordinates are sent as text via String.valueOf, e.g. 116.4 becomes "116.4";
            // province and city may be null when the address lacks them.
            send(province, city, String.valueOf(location.getLongitude()), String.valueOf(location.getAltitude()), address);
        }

        private void send(String province, String city, String longitude, String altitude, String address) {
            Intent intent = new Intent(Content.LOCATION_BCR);
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("longitude", longitude);
            intent.putExtra("altitude", altitude);
            intent.putExtra("address", address);
            sendBroadcast(intent);
        }

        public void onDestroy() {
            // Cancels this listener's pending request; startSingleLocation calls this before
            // replacing the client.
            manager.removeUpdates(this);
        }
    }
}
