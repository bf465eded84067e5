/*
 * Plays a list of course videos in a full-screen player, resuming each one at a saved position and
 * reporting watch progress to the server. The intent supplies the course list and a start index.
 * judgeUrl builds a local file path for download type 2 and otherwise fetches a play URL from the
 * server; both paths end in startPlayer. startPlayer reconciles the server's browsing_time on the
 * list entry with the local SQLite record through compareProgress, then gives the player listeners
 * that write progress to the database and upload every stored record. An upload answered with code
 * 0 clears the whole local table. vPosition, VideoUrl, Title and serveVideoTime are shared by
 * these steps and describe the entry currently loaded.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.bean.VideoRecord;
import cn.ixrevel.drmonline.db.AppDBHelper;
import cn.ixrevel.drmonline.db.DBService;
import cn.ixrevel.drmonline.db.DatabaseManager;
import cn.ixrevel.drmonline.utils.DBHelper;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ScreenListener;
import cn.ixrevel.drmonline.utils.Util;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {
    /**缩略图地址**/
    private String          ImageUrl   = "http://pic2.nipic.com/20090413/406638_125424003_2.jpg";
    /**视频地址**/
    private String          VideoUrl = "";
    /**视频名称**/
    private String          Title = "";
    /**视频列表**/
    private ArrayList<CourseWare> list  = new ArrayList<>();
    /**当前播放位置**/
    private int             vPosition;
    /**播放界面**/
    private PlayerView      player;
    /**数据库帮助类**/
    private DBHelper    dbHelper = new DBHelper();
    /**视频播放进度**/
    private int progress = 0;
    /**
     * Created in onCreate as a FULL_WAKE_LOCK, acquired in onResume and released in onPause, so
     * the screen is held on only while the activity is in front.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * 监听解锁和加锁的锁屏事件
     */
    private KeyguardManager mKeyguardManager;
    /**判断是否关闭屏幕**/
    private boolean Screen  = false;
    /**界面布局**/
    private View rootView;
    /**服务器视频总时长**/
    private int serveVideoTime = -1;
    /**数据库数据**/
    private SQLiteDatabase db;
    /**数据库操作类**/
    private DBService dbService;
    private Context mContext;
    /**屏幕监听**/
    private ScreenListener screenListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getLayoutInflater();
        rootView = LayoutInflater.from(this).inflate(R.layout.simple_player_view_player, null);
        setContentView(rootView);
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Created once here; onResume and onPause acquire and release it for each foreground
        // period.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        // The translucent status bar and its tint are only applied from API 19 (KitKat), the level
        // setTranslucentStatus targets.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
        }
        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        /**对解锁和加锁的广播事件进行监听的类**/
        screenListener = new ScreenListener(MyApplication.getContext());
        dbService = new DBService();
        // judgeUrl indexes this list with the position straight away, so the extras must hold a
        // list and an index inside it.
        list = (ArrayList<CourseWare>) getIntent().getSerializableExtra("list");
        vPosition = getIntent().getExtras().getInt("position");

        judgeUrl(list,vPosition);

        // When the screen comes on and the keyguard is not showing, the current entry is reloaded
        // through judgeUrl, so it restarts from the compared progress. While the keyguard is
        // showing, only the existing player is resumed.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
            }
            @Override
            public void onScreenOn() {
                // onResume reads this flag and only resumes the player when it is true.
                Screen = true;
                LogUtils.e("onScreenOn"+Screen);
                if (!mKeyguardManager.inKeyguardRestrictedInputMode()){

                    judgeUrl(list,vPosition);
                } else {
                    if(player!=null){
                        LogUtils.e("onScreenOn"+progress);
                        player.onResume();
                    }
                }


            }
            @Override
            public void onScreenOff() {
                Screen = false;
                LogUtils.e("onScreenOff"+Screen);
            }
        });
    }

    /**
     * 上传视频播放记录
     * @param info
     */
    public void updateVideoProgress(final String info){

        LogUtils.d("changevideo:上传进度:"+info.toString());
        Http.UpdateVideoProgress(info,new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result;
                LogUtils.d("onSuccess:"+response.toString());
                // Re-encodes the response with the platform default charset and decodes it as
                // UTF-8 before parsing.
                byte[] bytes = response.getBytes();
                try {
                    String s = new String(bytes, "UTF-8");
                    // A body without an integer code throws JSONException, which is logged, and
                    // the table is left as it is.
                    int code = new JSONObject(s).getInt("code");
                    if(code == 0){
                        DeleteVideoRecordAll();//清除数据库
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch ( Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 获取视频播放地址
     * @param courseWare
     */
    public void getDowloadUrl(final CourseWare courseWare, final int position){


        Http.DowloadUrl(courseWare.getCourse_id(),courseWare.getCourseware_id(),new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result;
                byte[] bytes = response.getBytes();
                try {
                    String s = new String(bytes, "UTF-8");
                    JSONObject strjson = new JSONObject(s);
                    LogUtils.i("banner "+s);
                    int code = strjson.getInt("code");
                    if(code == 0){
                        String dataString = strjson.getJSONObject("data").getJSONObject("courseware_info").toString();
                        CourseWare courseware_info = GsonTools.changeGsonToBean(dataString,CourseWare.class);
                        if(!TextUtils.isEmpty(courseware_info.getDownload_url())){
                            vPosition = position;
                            VideoUrl = courseware_info.getDownload_url();
                            Title = courseware_info.getCourseware_name();
                            // A video_time that does not parse throws NumberFormatException, which
                            // the final catch logs, so playback is not started for this reply.
                            serveVideoTime = Integer.parseInt(courseware_info.getVideo_time());
                            LogUtils.d("changevideo:"+Title+"/"+"服务器进度:"+courseware_info.getBrowsing_time());
                            // Each write goes to list.get(vPosition), which always matches its own
                            // id, so the current entry ends up with the server's browsing_time.
                            for(int i = 0;i<list.size();i++){//同步服务器视频进度
                                if(list.get(vPosition).getId().equals(list.get(i).getId())){
                                    list.get(vPosition).setBrowsing_time(courseware_info.getBrowsing_time());
                                }
                            }
                            startPlayer(Title,VideoUrl,vPosition,false);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch ( Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Uses VideoUrl, Title and vPosition as they stand, which still describe the last
                // video that loaded.
                startPlayer(Title,VideoUrl,vPosition,false);
            }
        });
    }
    /**
     * 启动播放
     * @param title
     * @param url
     * @param position
     */
    private void startPlayer(String title,String url,int position,boolean isDownload) {
        int progress = compareProgress(position);
        LogUtils.d("changevideo:对比后进度"+progress);
        if (player == null) {
            player = new PlayerView(this, rootView);
        }
        // With the default empty string, netStar stays false. It is true only for a streamed video
        // while the stored allowstar value is "0".
        String allowStar = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "");
        boolean netStar = false;
        if(!isDownload){
            if(allowStar.equals("0"))
                netStar = true;
        }
        player .setTitle(title)
                .setScaleType(0)
                .forbidTouch(false)
                .hideMenu(true)
                .showThumbnail(new OnShowThumbnailListener() {
                    @Override
                    public void onShowThumbnail(ImageView ivThumbnail) {
                        Glide.with(MyApplication.getContext())
                                .load("")
                                .placeholder(R.color.color_black)
                                .error(R.color.color_black)
                                .into(ivThumbnail);
                    }
                })
                .setPlaySource(url)
                .setPlayerBackListener(new OnPlayerBackListener() {
                    @Override
                    public void onPlayerBack() {
                        // Leaving from the player's back control finishes the activity, and
                        // onDestroy then saves and uploads the position.
                        finish();
                    }
                })
                .setPostion(position)
                .setVideoListSize(list.size())
                .setNetWorkTypeTie(netStar)
                .startPlay(progress*1000);
        //进度记录
        player.setVideoRecordListener(new PlayerView.VideoRecordListener() {
            @Override
            public void record(int postion,int progress,boolean post,int videoTime) {
                try {
                    if(progress>0 && progress != 1000){//进度不为空||小于总时长||本地进度无记录
                        // This listener uses the index the player passes in, not vPosition.
                        if(SelectVideoRecordIsNull(list.get(postion))){
                            addVideoRecordDB(list.get(postion),String.valueOf(progress/1000));/***添加视频记录***/
                            LogUtils.e("changevideo:添加视频记录:(record)"+list.get(postion).getId());
                        }else{
                            list.get(postion).setBrowsing_time(String.valueOf(progress/1000));
                            // Positions are in ms and stored in whole seconds. Within 5 s of the
                            // server duration (-1 for a local file, which skips this) the value
                            // is forced to 1000 ms, so "1" is stored,
                            // which the log treats as finished. Example: serveVideoTime 600,
                            // progress 597500 gives 597, and 600 - 597 = 3 < 5, so "1" is saved.
                            // On a post call the real position is kept.
                            if(serveVideoTime > 0 && serveVideoTime - progress/1000<5){//防止误差
                                if(!post){
                                    progress = 1000;
                                    LogUtils.d("changevideo:视频播放完了:(record)");
                                }
                            }
                            updateVideoRecordDB(list.get(postion), String.valueOf(progress/1000));/***更新视频记录***/
                            LogUtils.d("changevideo:设置进度:(record)"+progress/1000);
                        }

                    }
                    // Any record, not only the one just written, triggers the upload of the full
                    // table.
                    if(post){
                        if(SelectAllVideoRecord().size() != 0){
                            updateVideoProgress(TransForm(sortList(SelectAllVideoRecord())));/***更新进度***/
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //切换视频
        player.setVideoChangeListener(new PlayerView.VideoChangeListener() {
            @Override
            public void change(int postion,int progress,int videoTime) {
                try {
                    if(progress>0 && progress != 1000 ) {
                        if (SelectVideoRecordIsNull(list.get(vPosition))) {
                            addVideoRecordDB(list.get(vPosition), String.valueOf(progress / 1000));/***添加视频记录***/
                            LogUtils.e("changevideo:添加视频记录:(change)" + list.get(vPosition).getId());
                        } else {
                            list.get(vPosition).setBrowsing_time(String.valueOf(progress / 1000));
                            if(serveVideoTime > 0 && serveVideoTime - progress/1000<5) {//防止误差
                                progress = 1000;
                                LogUtils.d("changevideo:视频播放完了:(change)");
                            }
                            updateVideoRecordDB(list.get(vPosition), String.valueOf(progress / 1000));/***更新视频记录***/
                            LogUtils.d("changevideo:设置进度:(change)"+progress/1000);
                        }
                    }

                    if(SelectAllVideoRecord().size() != 0) {
                        updateVideoProgress(TransForm(sortList(SelectAllVideoRecord())));/***更新进度***/
                    }
                    // judgeUrl then loads the new entry, either from a local file or through a
                    // server fetch. vPosition moves to it only once it loads, so a failed fetch
                    // replays the video left under its own position.
                    judgeUrl(list,postion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 返回视频记录列表的副本
     */
    public List<VideoRecord> sortList(List<VideoRecord> l){

        List<VideoRecord> videoRecordList = new ArrayList<>();
        //获取用户用户Id
        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if(TextUtils.isEmpty(userid)){//没有注册用设备ID
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        for(int i = 0;i<l.size();i++){
            if(userid.equals(l.get(i).getUserid()) && list.get(vPosition).getCourse_id().equals(l.get(i).getCourse_id())
                    && list.get(vPosition).getCourseware_id().equals(l.get(i).getCourseware_id())){
                VideoRecord record = l.get(i);
                videoRecordList.add(record);
            }else {
                VideoRecord record = l.get(i);
                videoRecordList.add(record);
            }
        }
        return videoRecordList;
    }

    /**
     * 判断视频地址是否是服务器地址or本地地址
     * @param list
     * @param vPosition
     */
    public void judgeUrl(List<CourseWare> list,int vPosition){
        //判断下载类型 2：本地播放
        if(list.get(vPosition).getDownloadtype() == 2){
            this.vPosition = vPosition;
            // For course 12 and courseware 34 this gives drmpnline12-34.mp4 inside
            // drmpnline/<user_id>/ on external storage.
            String videoName = "drmpnline"+list.get(this.vPosition).getCourse_id()+"-"+list.get(this.vPosition).getCourseware_id()+".mp4";
            String videoDir = Environment.getExternalStorageDirectory() +"/drmpnline/"+ SPHelper.getUserInfo(MyApplication.getContext()).getUser_id()+"/";
            VideoUrl = videoDir+videoName;
            Title = list.get(this.vPosition).getCourseware_name();
            serveVideoTime = -1;//本地视频没有服务器时长
            startPlayer(Title,VideoUrl,this.vPosition,true);
        }else{
            getDowloadUrl(list.get(vPosition),vPosition);
        }
    }

    /**查询视频记录数据库**/
    public VideoRecord SelectVideoRecord(CourseWare courseWare){
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        VideoRecord videoRecord = dbService.selectOneVideo(db,courseWare);
        DatabaseManager.getInstance().closeDatabase();
        return videoRecord;
    }
    /**查询所有视频记录数据库**/
    public List<VideoRecord> SelectAllVideoRecord(){
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        List<VideoRecord> videoRecord = dbService.selectAllVideo(db);
        DatabaseManager.getInstance().closeDatabase();
        return videoRecord;
    }
    /**添加视频记录数据库**/
    public void addVideoRecordDB(CourseWare courseWare,String browsing_time){
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        // An empty or null time is stored as "0", which setVideoRecord also guarantees.
        if(TextUtils.isEmpty(browsing_time)){
            browsing_time = "0";
        }
        dbService.addVideo(db,setVideoRecord(courseWare,browsing_time));
        DatabaseManager.getInstance().closeDatabase();
    }
    /**更新视频记录数据库**/
    public void updateVideoRecordDB(CourseWare courseWare,String browsing_time){
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        if(TextUtils.isEmpty(browsing_time)){
            browsing_time = "0";
        }
        dbService.updateVideo(db, setVideoRecord(courseWare,browsing_time));
        DatabaseManager.getInstance().closeDatabase();
    }
    /**查询视频记录数据库是否为空**/
    public boolean SelectVideoRecordIsNull(CourseWare courseWare){
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        VideoRecord videoRecord = dbService.selectOneVideo(db, courseWare);
        DatabaseManager.getInstance().closeDatabase();
        return videoRecord==null;
    }
    /**删除数据库**/
    public void DeleteVideoRecordAll(){
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteAllVideoRecord(db);
        DatabaseManager.getInstance().closeDatabase();
    }

    /**填充视频记录**/
    private VideoRecord setVideoRecord(CourseWare courseWare, String browsing_time){
        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if(TextUtils.isEmpty(userid)){//没有注册用设备ID
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        if(TextUtils.isEmpty(browsing_time)){//进度为空时取0
            browsing_time = "0";
        }
        VideoRecord videoRecord = new VideoRecord(courseWare.getId(), courseWare.getDownload_url(),
                browsing_time, courseWare.getCourse_id(), courseWare.getCourseware_id(), userid, courseWare.getCourseware_name(),
                "0");
        return videoRecord;
    }

    /**
     * 对比本地和服务器视频进度
     * @param postion
     * @return
     */
    public int compareProgress(int postion){
        VideoRecord videoRecord = SelectVideoRecord(list.get(postion));
        if(videoRecord!=null){
            if(!TextUtils.isEmpty(list.get(postion).getBrowsing_time())){
                // Both values go through Integer.parseInt, so either one being non-numeric throws
                // NumberFormatException.
                if(Integer.parseInt(list.get(postion).getBrowsing_time()) <= Integer.parseInt(videoRecord.getProgress())){//服务器进度<=本地进度
                    if(Integer.parseInt(list.get(postion).getBrowsing_time()) != 0){
                        progress = Integer.parseInt(videoRecord.getProgress());//以本地进度为准
                        LogUtils.d("changevideo:取本地进度"+progress);
                    }else{
                        progress = Integer.parseInt(list.get(postion).getBrowsing_time());//以服务器进度为准
                        LogUtils.d("changevideo更新本地进度:"+progress);
                        updateVideoRecordDB(list.get(postion), String.valueOf(progress));/***更新视频记录***/
                    }
                }else{
                    progress = Integer.parseInt(list.get(postion).getBrowsing_time());//以服务器进度为准
                    LogUtils.d("changevideo更新本地进度:"+progress);
                    updateVideoRecordDB(list.get(postion), String.valueOf(progress));/***更新视频记录***/
                }
            }else{
                progress = Integer.parseInt(videoRecord.getProgress());//以本地进度为准
                LogUtils.d("changevideo:取本地进度"+progress);
            }
        }else{
            addVideoRecordDB(list.get(postion), list.get(postion).getBrowsing_time());/***添加视频记录***/
            if(TextUtils.isEmpty(list.get(postion).getBrowsing_time())){
                progress = 0;
                LogUtils.d("changevideo:"+progress);
            }else{
                progress = Integer.parseInt(list.get(postion).getBrowsing_time());
                LogUtils.d("changevideo:取服务器进度"+progress);
            }
        }
        return progress;
    }
    /**数组转Json**/
    public String TransForm(List<VideoRecord> list) throws JSONException {
        JSONArray json = new JSONArray();
        for (int i = 0;i<list.size();i++){
            JSONObject object = new JSONObject();
            object.put("course_id",list.get(i).getCourse_id());
            object.put("courseware_id",list.get(i).getCourseware_id());
            object.put("browsing_time",String.valueOf(Integer.parseInt(list.get(i).getProgress())));
            json.put(object);
        }
        return json.toString();
    }
    /**
     * Screen is false when the pause comes from the screen turning off, so onResume then leaves
     * resuming to the screen listener. The position is saved in seconds before the player pauses.
     */
    @Override public void onPause() {
        super.onPause();
        wakeLock.release();
        Screen = powerManager.isScreenOn();
        LogUtils.e("onPause"+Screen);
        if (player != null) {
            progress = (int) (player.getCurrentPosition()/1000);
            LogUtils.e("onPause"+progress);
            player.pausePlay();
        }
    }
    /**
     * The player is resumed here only when the screen stayed on and the keyguard is showing;
     * otherwise the screen listener's onScreenOn handles the restart.
     */
    @Override public void onResume() {
        super.onResume();
        wakeLock.acquire();
        LogUtils.e("onResume"+progress);
        LogUtils.e("onResume"+Screen);
        if (player != null && Screen) {
            if (mKeyguardManager.inKeyguardRestrictedInputMode()){
                player.onResume();
            }
        }
    }
    /**
     * Saves the current position: a new row is added whatever its value, while an existing row is
     * updated only for more than zero seconds, and that value is also copied onto the list entry.
     * All rows are then uploaded. Any exception is swallowed so the teardown goes on.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        screenListener.unregisterListener();
        if (player != null) {
            try{
                if(SelectVideoRecordIsNull(list.get(vPosition))){
                    addVideoRecordDB(list.get(vPosition),String.valueOf(player.getCurrentPosition()/1000));/***添加视频记录***/
                }else{
                    if(player.getCurrentPosition()/1000>0){
                        updateVideoRecordDB(list.get(vPosition), String.valueOf(player.getCurrentPosition() / 1000));/***更新视频记录***/
                        list.get(vPosition).setBrowsing_time(String.valueOf(player.getCurrentPosition() / 1000));
                    }

                }
                if(SelectAllVideoRecord().size() != 0) {
                    updateVideoProgress(TransForm(sortList(SelectAllVideoRecord())));/***更新进度***/
                }
            }catch(Exception e){

            }
            player.setPostion(vPosition);
            player.onDestroy();
        }
        // Passes the current entry and the whole list, whose browsing_time values now hold the
        // latest positions, to the activity held in Util.couc.
        CourseDetailsActivity couc = Util.couc;
        couc.updatePrevWare(list.get(vPosition));
        couc.updateSchedule(list);
    }
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }
    /**
     * The player gets the first chance at back; the activity handles it only when there is no
     * player or the player returns false.
     */
    @Override public void onBackPressed() { if (player == null || !player.onBackPressed()) {
        super.onBackPressed();
    }
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly, without consulting the player.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes with a bitmask, leaving
     * every other flag as it was.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
