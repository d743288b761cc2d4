/*
 * Application subclass that keeps itself in a static field and holds the user's session and
 * account values as in-memory strings and flags. On creation it clears those fields, sets up the
 * bridge factory and lifecycle keeper, then loads the values from the private "Setting" preference
 * file. Other code reads and changes the values through plain getters and setters. It may also add
 * activities to a shared list so that quit can finish them all at once.
 */
package com.zaldavik.f2b.bridge.cache.sharePref;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.BridgeLifeCycleSetKeeper;
import com.zaldavik.f2b.bridge.cache.localstorage.LocalFileStorageManager;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static final String TAG = App.class.getSimpleName();

    /**
     * Set to this instance in onCreate; null until the framework has created the application.
     */
    private static App app;

    /**
     * Every string field except openaccount is loaded once from the "Setting" preferences in
     * onCreate, and is null when its key is absent.
     */
    private String sessionid;
    private String encodePassWord;
    private String userName;
    private String idCard;
    private String jieguo;
    private String style;
    private String mobile;
    private String depositacctName;
    /**
     * Not read from preferences, so it stays null until setOpenaccount is called.
     */
    private String openaccount;
    private String phone;
    private String gesturespass;
    private String gestureStatus;
    private String risklevel;
    private String custno;
    private String eye;
    private String date;
    private String lastdatem;
    private String signdate;
    private String push;
    private String id;
    private String orderid;
    private String amount;


    /**
     * Setters in this class change only the in-memory field and none writes to SharedPreferences,
     * so the next onCreate reloads whatever the preference file holds.
     */
    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLastdatem() {
        return lastdatem;
    }

    public void setLastdatem(String lastdatem) {
        this.lastdatem = lastdatem;
    }

    public String getSigndate() {
        return signdate;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }


    /**
     * True on a fresh install, because the "isFirst" key is read with a default of true.
     */
    private boolean isFirst;
    /**
     * Not persisted: initApp resets it to false on every start.
     */
    private boolean MainIsStart;
    /**
     * Entries may be null; quit skips those when finishing.
     */
    public List<Activity> unDestroyActivityList = new ArrayList<Activity>();// 用来记录未被销毁的Activity
    /**
     * initApp sets this to false, but onCreate then reads "ishead" with a default of true, so a
     * fresh install sees true.
     */
    private boolean ishead;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that getContext already returns this instance during
        // the calls that follow.
        app = this;

        // The preference reads below overwrite almost every reset made here; only MainIsStart
        // keeps the value initApp gives it.
        initApp();
        BridgeFactory.init(this);
        BridgeLifeCycleSetKeeper.getInstance().initOnApplicationCreate(this);
        // The cast throws ClassCastException if the bridge stored under this key is not a
        // LocalFileStorageManager, while a null result passes the cast.
        LocalFileStorageManager localFileStorageManager = (LocalFileStorageManager) BridgeFactory.getBridge("com.zaldavik.f2b.LOCAL_FILE_STORAGE");

        // Private preference file: each getString here defaults to null, so a missing key leaves
        // its field null, and the two booleans default to true.
        SharedPreferences pref = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        lastdatem = pref.getString("lastdatem", null);
        signdate = pref.getString("signdate", null);
        sessionid = pref.getString("sessionid", null);
        isFirst = pref.getBoolean("isFirst", true);
        userName = pref.getString("UserName", null);
        idCard = pref.getString("IDCard", null);
        // Stored under the key "jieguoo", which differs from the field name.
        jieguo = pref.getString("jieguoo", null);
        style = pref.getString("style", null);
        encodePassWord = pref.getString("EncodePassWord", null);
        depositacctName = pref.getString("DepositacctName", null);
        mobile = pref.getString("Mobile", null);
        phone = pref.getString("Phone", null);
        risklevel = pref.getString("CustomRiskLevel", null);
        gesturespass = pref.getString("Gesturespass", null);
        gestureStatus = pref.getString("GestureStatus", null);
        custno = pref.getString("custno", null);
        eye = pref.getString("eye", null);
        date = pref.getString("date", null);
        push = pref.getString("push", null);
        ishead = pref.getBoolean("ishead", true);
        id = pref.getString("id", null);
        orderid = pref.getString("orderid", null);
        amount = pref.getString("amount", null);
    }

    private void initApp() {
        ishead = false;
        userName = null;
        MainIsStart = false;
        idCard = null;
        lastdatem = null;
        encodePassWord = null;
        sessionid = null;
        gesturespass = null;
        jieguo = null;
        style = null;
        gestureStatus = null;
        risklevel = null;
        custno = null;
        id = null;
        eye = null;
        orderid = null;
        amount = null;

    }

    /**
     * Returns the instance stored in onCreate, or null if called before the application has been
     * created.
     */
    public static App getContext() {
        return app;
    }

    /**
     * Finishes each non-null Activity in the list, then empties it, so a second call without new
     * entries does nothing.
     */
    public void quit() {
        for (Activity activity : unDestroyActivityList) {
            if (activity != null)
                activity.finish();
        }
        unDestroyActivityList.clear();
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getEncodePassWord() {
        return encodePassWord;
    }

    public void setEncodePassWord(String encodePassWord) {
        this.encodePassWord = encodePassWord;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getJieguo() {
        return jieguo;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setJieguo(String jieguo) {
        this.jieguo = jieguo;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isMainIsStart() {
        return MainIsStart;
    }

    public void setMainIsStart(boolean mainIsStart) {
        MainIsStart = mainIsStart;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDepositacctName() {
        return depositacctName;
    }

    public void setDepositacctName(String depositacctName) {
        this.depositacctName = depositacctName;
    }

    public String getOpenaccount() {
        return openaccount;
    }

    public void setOpenaccount(String openaccount) {
        this.openaccount = openaccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGesturespass() {
        return gesturespass;
    }

    public void setGesturespass(String gesturespass) {
        this.gesturespass = gesturespass;
    }

    public String getGestureStatus() {
        return gestureStatus;
    }

    public void setGestureStatus(String gestureStatus) {
        this.gestureStatus = gestureStatus;
    }

    public String getRisklevel() {
        return risklevel;
    }

    public void setRisklevel(String risklevel) {
        this.risklevel = risklevel;
    }

    public String getCustno() {
        return custno;
    }

    public void setCustno(String custno) {
        this.custno = custno;
    }

    public String getEye() {
        return eye;
    }

    public void setEye(String eye) {
        this.eye = eye;
    }

    public boolean isIshead() {
        return ishead;
    }

    public void setIshead(boolean ishead) {
        this.ishead = ishead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
