/*
 * Sets up app-wide state when the process starts: it resolves a storage root through
 * Tools.getRoot, keeps a static reference to itself and starts the Baidu map manager with the key
 * and MyGeneralListener. The cache helpers work on the json/, image/ and icon/ subdirectories
 * under that root, so onCreate must have run before they are called. clearCache empties those
 * directories through the recursive clearFiles. Table cleanup goes through DBDao, and onTerminate
 * releases the map manager.
 */
package com.sysazo.huailai;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.sysazo.huailai.db.DBDao;
import com.sysazo.huailai.util.Tools;

import java.io.File;

/**
 * @ClassName: MobileEnterpriseApp
 * @Description: 应用Application
 */
public class MobileEnterpriseApp extends Application {

    /**
     * 百度地图管理器
     **/
    public BMapManager mBMapMan = null;
    // baidu position
    public String            mStrKey  = "YOUR_BAIDU_MAP_KEY";
    boolean       m_bKeyRight = true;
    /**
     * Set in onCreate; the static MyGeneralListener has no outer instance and reaches the
     * application through this field.
     */
    static MobileEnterpriseApp mDemoApp;

    private String root = null;

    @Override
    public void onCreate() {
        super.onCreate();
        
        // Resolved first because mkCache and clearCache build their directory paths by appending
        // to root.
        root = Tools.getRoot(this);
        
        mDemoApp = this;
        mBMapMan = new BMapManager(this);
        try {
            boolean ret = mBMapMan.init(mStrKey, new MyGeneralListener());
            // The location notify setting is applied only when init reports success; a thrown
            // exception skips it too.
            if (ret) {
                mBMapMan.getLocationManager().setNotifyInternal(10, 5);
            }
        } catch (Exception e) {
        }

        super.onCreate();
    }

    public void restore() {

    }

    public boolean mkCache() {
        String[] dirPath = {
                root + "json/",
                root + "image/",
                root + "icon/"
        };

        File[] dirFile = new File[dirPath.length];

        try {
            for (int i = 0; i < dirFile.length; i++) {
                dirFile[i] = new File(dirPath[i]);
                if (!dirFile[i].exists()) {
                    dirFile[i].mkdirs();
                }
            }
            // Returns true once the loop ends, whatever each mkdirs returned; false means an
            // exception was thrown.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean clearCache() {
        String[] dirPath = {
                root + "json/",
                root + "image/",
                root + "icon/"
        };

        File[] dirFile = new File[dirPath.length];

        try {
            for (int i = 0; i < dirFile.length; i++) {
                dirFile[i] = new File(dirPath[i]);
                // Directories that do not exist yet are skipped rather than created.
                if (dirFile[i].exists()) {
                    clearFiles(dirFile[i]);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 清空单个目录的方法
     * @param fileDir
     */
    public void clearFiles(File fileDir) {
        File[] files = fileDir.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, so there is
        // nothing to clear.
        if (files == null) {
            return;
        }
        int len = files.length;

        // Files are deleted and subdirectories are emptied recursively, but no directory itself is
        // removed, so the folder tree stays in place.
        for (int i = 0; i < len; i++) {
            if (files[i].exists() && files[i].isFile()) {
                files[i].delete();
            } else if (files[i].exists() && files[i].isDirectory()) {// 如果是文件夹递归调用
                clearFiles(files[i]);
            }
        }
    }

    public void clearDatabase() {
        String[] delSqls = {
                ""
        };

        int len = delSqls.length;
        try {
            for (int i = 0; i < len; i++) {
                DBDao.getInstance(this).delData(delSqls[i]);
            }
        } catch (Exception e) {
        }
    }

    public boolean clearTableData(String tableName) {
        boolean deleted = false;
        // Deletes every row of the named table; the result is delData's return value, or false
        // when it throws.
        String sql = "delete from " + tableName;

        try {
            deleted = DBDao.getInstance(this).delData(sql);
        } catch (Exception e) {
        }

        return deleted;
    }

    @Override
    public void onTerminate() {
        // Nulling the field after destroy makes a second call do nothing.
        if (mBMapMan != null) {
            mBMapMan.destroy();
            mBMapMan = null;
        }
        super.onTerminate();
    }

    public static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            Log.d("MyGeneralListener", "onGetNetworkState error is "+iError);
        }

        @Override
        public void onGetPermissionState(int iError) {
            Log.d("MyGeneralListener", "onGetPermissionState error is "+iError);
            // Only error code 300 clears m_bKeyRight; every other code is just logged.
            if (iError ==  300) {
                mDemoApp.m_bKeyRight = false;
            }
        }
    }
}
