/*
 * Resolves a requested service interface to one implementation object, keyed by the interface's
 * class name. A request first checks a static map. On a miss, createService picks the
 * implementation for that name and stores it, so later requests get the same object. One lookup
 * variant can instead return a fresh object, built by reflection from the cached object's class.
 * The constructor is private, so callers reach the resolver only through getInstance.
 */
package com.evterio.fanchang.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.collect.OnairCollectManager;
import com.evterio.fanchang.service.chat.ChatImpl;
import com.evterio.fanchang.service.log.LogImpl;
import com.evterio.fanchang.service.publish.PublishImpl;
import com.evterio.fanchang.service.pv.InteractImpl;
import com.evterio.fanchang.service.upload.UploadImpl;
import com.evterio.fanchang.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import java.util.HashMap;

public class ServiceImp extends IService {
    public Context context;

    private ServiceImp() {

    }

    /**
     * Synchronized so that two threads calling at once cannot both see instance as null and create
     * two resolvers.
     */
    public static synchronized IService getInstance() {
        if (instance == null) {
            instance = new ServiceImp();
        }
        return instance;
    }

    /**
     * Keyed by Class.getName() of the requested interface. The map is static, so every caller
     * shares it.
     */
    private static HashMap<String, Object> services = new HashMap<>();

    private static final String TAG = "ServiceImp";

    @Override
    @NonNull
    protected <T> T getServiceImpl(Class<T> clazz) {
        String className = clazz.getName();
        // A name that createService does not recognize leaves the map without that key, so get
        // returns null and createService runs again on every later request for it.
        if (!services.containsKey(className)) {
            createService(className);
        }
        return (T) services.get(className);
    }

    @Override
    @NonNull
    protected <T> T getServiceImpl(Class<T> clazz, boolean isNeedNewObject) {
        String cn = clazz.getName();
        Object o = null;
        if (!services.containsKey(cn)) {
            createService(cn);
        }
        // With false, this behaves like the single-argument lookup. With true, the cached object's
        // runtime class is instantiated through its no-argument constructor, and the new object is
        // returned without being stored, so the cached one stays in the map.
        if (!isNeedNewObject) {
            o = services.get(cn);
        } else {
            try {
                // If that constructor is not accessible, or creation fails, the catch blocks leave
                // o as null and null is returned.
                o = services.containsKey(cn) ? services.get(cn).getClass().newInstance() : null;
            } catch (InstantiationException e) {

            } catch (IllegalAccessException e) {

            }
        }
        return (T) o;

    }

    private void createService(String cName) {
        // IShare and IThirdLogin are requested under separate keys, so each gets its own
        // ShareManager. The other branches either call a getInstance method or construct a new
        // object, and the cached result is reused for later requests.
        if (IShare.class.getName().equals(cName) || IThirdLogin.class.getName().equals(cName)) {
            services.put(cName, new ShareManager());
        } else if (IUserData.class.getName().equals(cName)) {
            services.put(cName, UserDataImpl.getInstance());
        } else if (IUpload.class.getName().equals(cName)) {
            services.put(cName, UploadImpl.getInstance());
        } else if (IPublish.class.getName().equals(cName)) {
            services.put(cName, PublishImpl.getInstance());
        } else if (IChat.class.getName().equals(cName)) {
            services.put(cName, ChatImpl.getInstance());
        } else if (IPush.class.getName().equals(cName)) {
            services.put(cName, new JPushManager());
        } else if (IInteract.class.getName().equals(cName)) {
            services.put(cName, new InteractImpl());
        } else if (ICollect.class.getName().equals(cName)) {
            services.put(cName, OnairCollectManager.getInstance());
        } else if (IDynamic.class.getName().equals(cName)) {
            services.put(cName, new DynamicImpl());
        } else if (IComment.class.getName().equals(cName)) {
            services.put(cName, new CommentImpl());
        } else if (ILog.class.getName().equals(cName)) {
            services.put(cName, new LogImpl());
        }
    }

}
