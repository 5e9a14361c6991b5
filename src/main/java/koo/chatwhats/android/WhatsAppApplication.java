/*
 * Application subclass whose onCreate runs app-wide setup once per process. It publishes itself
 * through getInstance, makes the com.umeng setup calls, configures the image loader, chooses the
 * cache directory kept in GlobalConfig.cachePath and fills dialogItems from the bundled country
 * list. getInstance returns null until onCreate has run, and HttpClientBase builds its AQuery from
 * that instance.
 */
package koo.chatwhats.android;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import koo.chatwhats.android.model.AreaCountry;
import koo.chatwhats.android.model.AreaCountryList;
import koo.chatwhats.android.model.DialogItem;
import koo.chatwhats.android.utils.ImageLoaderHelper;
import koo.chatwhats.android.utils.JsonUtil;
import koo.chatwhats.android.utils.StorageUtil;

public class WhatsAppApplication extends Application
{
    /**
     * Country picker entries, one per non-null country in the raw resource, with the country name
     * as title and the country code as value.
     */
    public List<DialogItem> dialogItems = new ArrayList<DialogItem>();
    private static WhatsAppApplication instance = null;
    public static WhatsAppApplication getInstance()
    {
        return instance;
    }

    public void initImageLoader(Context context)
    {
        // Keeps one cached size per image in memory, hashes disk file names with MD5, runs the
        // newest queued tasks first and writes debug logs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // ImageLoader must be initialized once before any image is displayed through it.
        ImageLoader.getInstance().init(config);
    }

    public void initUmengSdk()
    {
        com.umeng.common.a_2.a = false;
        com.umeng.a.a_2.d(this);
        com.umeng.a.a_2.c(this);

        com.umeng.a.a_2.a(false);
        com.umeng.a.a_2.a(60000L);
    }

    public void initCachePath()
    {
        // With mounted storage and a cache dir, the result is an absolute path such as
        // <cacheDir>/chatme_whatsapp, created if missing. Otherwise the bare relative name is
        // stored and no directory is created.
        boolean isExternalMounted = StorageUtil.isExternalStorageMounted();
        if (isExternalMounted)
        {
            File outFile = getExternalCacheDir();
            // getExternalCacheDir can return null even when storage reports as mounted, which the
            // else branch covers.
            String cachePath = outFile != null ? outFile.getAbsolutePath() : null;

            if (cachePath != null)
            {
                GlobalConfig.cachePath = cachePath + "/chatme_whatsapp";

                File file = new File(GlobalConfig.cachePath);
                if (file != null)
                {
                    if (!file.exists()) file.mkdirs();
                }
            }
            else
            {
                GlobalConfig.cachePath = "chatme_whatsapp";
            }
        }
        else
        {
            GlobalConfig.cachePath = "chatme_whatsapp";
        }
    }

    public void loadCountryList()
    {
        // If any step fails (null stream, null bytes, a decoding error, unparsable JSON or no
        // list), the method ends quietly and leaves dialogItems as it was. Items are appended in
        // file order, so each call adds a full set.
        InputStream in = this.getResources().openRawResource(R.raw.country);
        if (in != null)
        {
            byte[] bytes = ImageLoaderHelper.readBytes(in);
            if (bytes != null)
            {
                String countries = null;
                try
                {
                    countries = new String(bytes, "utf-8");
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                if (countries != null)
                {
                    AreaCountryList areaCountryList = JsonUtil.parseJson(countries, AreaCountryList.class);
                    if (areaCountryList != null)
                    {
                        if (areaCountryList.getCountryList() != null)
                        {
                            for (int index = 0; index < areaCountryList.getCountryList().size(); index++)
                            {
                                AreaCountry country = areaCountryList.getCountryList().get(index);
                                if (country != null)
                                {
                                    DialogItem item = new DialogItem();
                                    item.title = country.getCountryName();
                                    item.value = country.getCountryCode();
                                    dialogItems.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Assigned before the other steps, so any of them can already reach getInstance.
        instance = this;
        initUmengSdk();
        initImageLoader(this);
        initCachePath();
        loadCountryList();
    }

}
