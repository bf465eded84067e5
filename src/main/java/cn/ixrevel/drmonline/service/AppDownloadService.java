/*
 * Runs a bound Android service that queues courseware videos and downloads them one at a time to
 * external storage. A client binds, gets MyBinder and calls startdownload, which puts the item in
 * courseAll with state 3. getDowloadUrl asks the server for the file URL, dowload streams the
 * file, and each completion callback frees the slot and calls jixudowload to start the next
 * waiting item. State changes are saved through DBHelper and sent as broadcasts carrying the
 * CourseWare. A connectivity receiver, registered in onBind and unregistered in onDestroy, drops
 * and reports running downloads when both networks go down.
 */
package cn.ixrevel.drmonline.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.inner.IService;
import cn.ixrevel.drmonline.utils.DBHelper;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.StorageUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadService extends Service {

    /**
     * Free download slot count. A new fetch starts only when this is 1. getDowloadUrl takes the
     * slot (1 to 0) when the URL lookup starts, and a failed lookup, success, failure or a cancel
     * while downloading gives it back. At most one file downloads at a time.
     */
    public static int downloadAmount = 1;
    /**
     * Handle of the transfer started most recently, overwritten by each dowload call. The receiver
     * and the completion callbacks cancel through it, so it never reaches an older transfer.
     */
    public HttpHandler<File> handler;
    private HttpUtils http;
    private StorageUtils storageUtils = new StorageUtils();
    /**
     * In-memory queue. Items are picked by state code: 3 waits for a slot and 1 is loading.
     * Success, failure and cancel remove an item, but going offline leaves it here with state 1.
     */
    private List<CourseWare> courseAll = new ArrayList<CourseWare>();

    /**
     * Entries are added in onStart under the course_id-courseware_id key and are never removed one
     * by one; only exit clears the map.
     */
    private HashMap<String, HttpHandler<File>> handlers = new HashMap<String, HttpHandler<File>>();
    public boolean havedownload = false;
    /**
     * Set when the receiver sees both networks down and cleared by the next broadcast that does
     * not, so the receiver can tell a return from offline apart from a switch between networks.
     */
    public boolean isNetNoConnected=false;
    private MyConnectionReceiver connectionReceiver = new MyConnectionReceiver();
    DBHelper dbHelper=new DBHelper();


    @Override
    public void onCreate() {
        super.onCreate();
        // The binder's download calls use this client, so they rely on onCreate having run; the
        // system calls it before onBind.
        http = new HttpUtils();

    }

    @Override
    public IBinder onBind(Intent arg0) {
        //初始化广播
        IntentFilter filter =new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Each onBind registers the receiver again; onDestroy unregisters it once.
        registerReceiver(connectionReceiver, filter);//注册我们的广播
        return new MyBinder();
    }
   /**
    * Cancels every transfer still recorded in handlers, then empties the map so no stale handle
    * stays behind.
    */
   public void  exit(){
        Set<String> handlerkeys=handlers.keySet();
        Iterator<String> iteratorKey=handlerkeys.iterator();
        while (iteratorKey.hasNext()){
           String handlerkey=iteratorKey.next();
            HttpHandler<File> handler= handlers.get(handlerkey);
            handler.cancel();
        }
        handlers.clear();
   }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Transfers are cancelled before the receiver goes away, so no late connectivity broadcast
        // can act on them.
        exit();
        unregisterReceiver(connectionReceiver);//注销广播
        Log.v("下载的服务","关闭了");
    }
    //定义广播
    public class  MyConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each network type is checked on its own: the offline branch needs both NetworkInfo
            // objects to be non-null and neither connected. A device that reports null for either
            // type always takes the else branch.
            ConnectivityManager connectMgr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo   = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE );
            NetworkInfo wifiNetInfo  = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI );
            if ((mobNetInfo!=null && wifiNetInfo!=null) && ((!mobNetInfo.isConnected()) && (!wifiNetInfo.isConnected()))) {
                isNetNoConnected=true;
                //如果当前的下载是暂停的 不需要取消
                if (handler!=null&&!handler.isPaused()){
                    handler.cancel();
                }
                // The cancelled transfer will never call back, so its slot is handed back here.
                downloadAmount=1;//重置下载数量
                // Only items with state 1 are reported, and each gets the offline flag. Their
                // database rows and partial files are removed below, but they stay in courseAll.
                for (int i=0;i<courseAll.size();i++){
                    if (courseAll.get(i).getDownloadtype()==1){

                        Intent intent1=new Intent();
                        intent1.setAction("cn.ixrevel.drmonline.download");
                        intent1.putExtra("DownloadCourseWare",courseAll.get(i));
                        intent1.putExtra("isNetNoConnected",isNetNoConnected);
                        getApplicationContext().sendBroadcast(intent1);
                        havedownload=true;
                        //删除掉本地正在下载但是没有完成的课件数据库和文件
                        dbHelper.deleteData(courseAll.get(i));
                        // Same file path that dowload writes to, so the partial video is what gets
                        // deleted.
                        String videoName="drmpnline"+courseAll.get(i).getCourse_id()+"-"+courseAll.get(i).getCourseware_id()+".mp4";
                        String fileName = Environment.getExternalStorageDirectory() + "/drmpnline/"+SPHelper.getUserInfo(MyApplication.getContext()).getUser_id()+"/"+videoName;
                        storageUtils.delete(fileName);

                    }
                }
            }
            else{
                // Only a return from offline resets the slot; a change between two connections
                // keeps the running download.
                if (isNetNoConnected){
                    //如果当前的下载是暂停的 不需要取消
                    if (handler!=null&&!handler.isPaused()){
                        handler.cancel();
                    }
                    downloadAmount=1;
                }
                // After any connectivity change other than going offline, loading items are
                // broadcast again with the flag false.
                for (int i=0;i<courseAll.size();i++){
                    if (courseAll.get(i).getDownloadtype()==1){
                        Intent intent1=new Intent();
                        intent1.setAction("cn.ixrevel.drmonline.download");
                        intent1.putExtra("DownloadCourseWare",courseAll.get(i));
                        intent1.putExtra("isNetNoConnected",false);
                        getApplicationContext().sendBroadcast(intent1);
                        havedownload=true;

                    }
                }
                isNetNoConnected=false;
            }

        }
    }
    /**
     * Bound interface that clients call. Its methods share courseAll, handlers and downloadAmount
     * with the receiver.
     */
    class MyBinder extends Binder implements IService {

        @Override
        public void startdownload(CourseWare courseWare) {
            boolean isHasnet = storageUtils.isNetworkConnected(getApplicationContext());
            // Without a network only a toast is shown: nothing is queued, saved or broadcast.
            if (!isHasnet){
                Toast.makeText(getApplicationContext(), "网络未连接!请连接后下载", Toast.LENGTH_LONG).show();

            }else {
                // State 3 marks the item as waiting, so jixudowload can find it later if the slot
                // is busy now.
                courseWare.setDownloadtype(3);
                courseAll.add(courseWare);
                dbHelper.addData(courseWare);
                String cwidcouid=courseWare.getCourse_id()+"-"+courseWare.getCourseware_id();
                   // When the slot is taken, the item simply waits; a completion or cancel starts
                   // it through jixudowload.
                   if (downloadAmount==1){getDowloadUrl(courseWare);}

                sendInfoBroadcast(courseWare);

            }
        }

       /**
        * Writes to drmpnline/<user_id>/drmpnline<course_id>-<courseware_id>.mp4 under external
        * storage. The returned handle goes into the handler field, and onStart copies it into
        * handlers.
        */
       public void dowload(String videoUrl, final CourseWare courseWare){
           final String videoName="drmpnline"+courseWare.getCourse_id()+"-"+courseWare.getCourseware_id()+".mp4";
           final String fileName = Environment.getExternalStorageDirectory() + "/drmpnline/"+SPHelper.getUserInfo(MyApplication.getContext()).getUser_id()+"/"+videoName;
           System.out.println("点击下载了");
           LogUtils.i("downloadAmount"+downloadAmount);
           handler=  http.download(videoUrl, fileName, null, true, true, new RequestCallBack<File>() {
               @Override
               public void onStart() {
                   super.onStart();
                   /** 初始化当前课件的下载句柄*/
                   String cwidcouid=courseWare.getCourse_id()+"-"+courseWare.getCourseware_id();
                   // The key is course_id-courseware_id, the same form used elsewhere. exit
                   // cancels every handle stored here; cancel only the one of its own item.
                   handlers.put(cwidcouid, handler);
                   dbHelper.addData(courseWare);


               }
               @Override
               public void onSuccess(ResponseInfo<File> responseInfo) {
                   // Downloadtime and sumtime hold the last current and total from onLoading. For
                   // example, with total 10000000 and current 7000000 the gap of 3000000 is over
                   // 2000000, so the file is treated as failed, its row is deleted and the state
                   // is reset to 0.
                   if (courseWare.getSumtime()-courseWare.getDownloadtime()>2000000){//下载失败
                       Toast.makeText(getApplicationContext(), "下载失败，请重试", Toast.LENGTH_LONG).show();
                       courseWare.setDownloadtype(0);//重置下载状态
                       /**移除数据库*/
                       dbHelper.deleteData(courseWare);
                       String cwidcouid=courseWare.getCourse_id()+"-"+courseWare.getCourseware_id();
                       if (handler!=null&&!handler.isPaused()){ handler.cancel();}
                       removeLisetwa(courseWare);
                       sendInfoBroadcast(courseWare);
                       // Both branches give the slot back before jixudowload, which starts nothing
                       // while downloadAmount is 0.
                       downloadAmount++;
                       jixudowload();
                   }
                   else
                   {
                       // State 2 marks a finished file. Its database row is kept and only leaves
                       // the queue.
                       courseWare.setDownloadtype(2);//重置下载状态
                       dbHelper.updateData(courseWare);
                       downloadAmount++;
                       String cwidcouid=courseWare.getCourse_id()+"-"+courseWare.getCourseware_id();
                       if (handler!=null&&!handler.isPaused()){ handler.cancel();}
                       removeLisetwa(courseWare);
                       sendInfoBroadcast(courseWare);
                       jixudowload();
                   }
               }

               @Override
               public void onFailure(HttpException error, String msg) {
                    // Handled like the failed branch of onSuccess: the database row is deleted,
                    // the item leaves the queue and the next waiting item starts.
                    Toast.makeText(getApplicationContext(), "下载失败，请重试", Toast.LENGTH_LONG).show();
                   //失败直接删除本地
                   courseWare.setDownloadtype(0);//重置下载状态
                   /**移除数据库*/
                  dbHelper.deleteData(courseWare);
                   String cwidcouid=courseWare.getCourse_id()+"-"+courseWare.getCourseware_id();
                   if (handler!=null&&!handler.isPaused()){ handler.cancel();}
                   removeLisetwa(courseWare);
                   sendInfoBroadcast(courseWare);
                   downloadAmount++;
                   jixudowload();
                  }
               @Override
               public void onLoading(long total, long current,boolean isUploading) {
                   super.onLoading(total, current, isUploading);
                   // State 1 is set on each progress callback, and both byte counts are saved, so
                   // the receiver and cancel can see that the item is loading.
                   courseWare.setDownloadtype(1);//下载中,并发送进度
                   File file=new File(fileName);
                   Log.e("下载进度--","total+"+total+"-current"+current+"cid"+courseWare.getCourseware_id()+"id"+courseWare.getCourse_id()+"-filelenth-"+file.length());
                   courseWare.setDownloadtime(current);
                   courseWare.setSumtime(total);
                   sendInfoBroadcast(courseWare);
                   dbHelper.updateData(courseWare);


               }

           });
       }

       /**
        * Starts the first item in courseAll with state 3, and only while a slot is free. With
        * nothing waiting, the slot stays free until the next startdownload.
        */
       public void jixudowload(){
           if (downloadAmount>0){
               for (int i=0;i<courseAll.size();i++){//找到等待下载的课件
                   if (courseAll.get(i).getDownloadtype()==3)
                   {
                           getDowloadUrl(courseAll.get(i));
                       return;
                   }


               }
           }else {
               return;
           }
       }
        /**
         * Takes the slot, asks the server for this item's file URL, and on success hands it to
         * dowload together with the same queued object, so later callbacks update the entry held
         * in courseAll.
         */
        public void getDowloadUrl(final  CourseWare courseWare){
            // The slot is taken here, before the lookup, so a second request waits in state 3.
            downloadAmount--;
            Http.DowloadUrl(courseWare.getCourse_id(),courseWare.getCourseware_id(), new  RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result=responseInfo.result;
                    // The text is turned into bytes with the platform default charset and decoded
                    // back as UTF-8. On Android, whose default is UTF-8, the text is unchanged.
                    byte[] bytes=result.getBytes();
                    String decoded = null;
                    try {

                        decoded = new String(bytes, "UTF-8");

                        JSONObject json = new JSONObject(decoded);
                        LogUtils.i("banner "+decoded);
                        int code = json.getInt("code");

                        // Only code 0 starts the download. Other codes and parse errors fail as
                        // onFailure does.
                        if (code == 0){
                            JSONObject dataJson = json.getJSONObject("data");
                            JSONObject courseInfo=dataJson.getJSONObject("courseware_info");
                            // Only download_url is read from the parsed bean. The other fields of
                            // the queued item are left as they were.
                            CourseWare  curcourseWare= GsonTools.changeGsonToBean(courseInfo.toString(),CourseWare.class);
                            dowload(curcourseWare.getDownload_url(),courseWare);
                            return;
                        }


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached for a non-zero code or any parse error, with a null exception and
                    // the raw response text.
                    onFailure(null, result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The item leaves the queue reset, the slot is freed and the next one starts.
                    Toast.makeText(getApplicationContext(), "下载失败，请重试", Toast.LENGTH_LONG).show();
                    courseWare.setDownloadtype(0);//重置下载状态
                    dbHelper.deleteData(courseWare);
                    removeLisetwa(courseWare);
                    sendInfoBroadcast(courseWare);
                    // Here the slot is set to 1 rather than incremented.
                    downloadAmount=1;
                    jixudowload();
                }
            });
        }


        @Override
        public void pause(CourseWare courseWare) {

        }

        @Override
        public void cancel(final CourseWare courseWare) {
            // Same key form that onStart uses when it stores the handle.
            String cwidcouid=courseWare.getCourse_id()+"-"+courseWare.getCourseware_id();
            // Only this item's own transfer is cancelled; a waiting item has none.
            HttpHandler<File> handler=handlers.get(cwidcouid);
            if (handler!=null&&!handler.isPaused()){ handler.cancel();}
          // The item leaves the queue before jixudowload runs, so it cannot be chosen again.
          removeLisetwa(courseWare);//移除该数据
            //如果正在下载中

            if (courseWare.getDownloadtype()==1&&downloadAmount==0){
              downloadAmount++;
              jixudowload();
            }
            Log.e("handlers--","handlers-"+handlers.size()+"-courseAll-"+courseAll.size());
            String videoName="drmpnline"+courseWare.getCourse_id()+"-"+courseWare.getCourseware_id()+".mp4";
            String fileName = Environment.getExternalStorageDirectory() + "/drmpnline/"+SPHelper.getUserInfo(MyApplication.getContext()).getUser_id()+"/"+videoName;
             // The toast shows only when deletion fails.
             boolean isDeleted = storageUtils.delete(fileName);
            dbHelper.deleteData(courseWare);
          if (!isDeleted)  Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_LONG).show();
            courseWare.setDownloadtype(0);//重置下载状态
            sendInfoBroadcast(courseWare);
            System.out.println("downloadAmount+"+downloadAmount);


        }

        @Override
        public void delete(final CourseWare courseWare) {
            removeLisetwa(courseWare);
            courseWare.setDownloadtype(0);//重置下载状态
            sendInfoBroadcast(courseWare);

        }
      /**
       * Matches on both ids with equals and removes only the first match, so a duplicate entry
       * added by a second startdownload stays in the list.
       */
      public void removeLisetwa(CourseWare courseWare){
          for (int i=0;i<courseAll.size();i++){
              if (courseAll.get(i).getCourse_id().equals(courseWare.getCourse_id())&&courseAll.get(i).getCourseware_id().equals(courseWare.getCourseware_id())){
                  courseAll.remove(courseAll.get(i));
                  Log.e("handlers--courseAll","handlers-"+handlers.size()+"-courseAll-"+courseAll.size());
                  break;
              }
          }

      }
        /**
         * Unlike the receiver's broadcasts, this one carries no isNetNoConnected extra. The
         * CourseWare state tells listeners what happened.
         */
        public void sendInfoBroadcast(CourseWare courseWare) {
            Intent intent=new Intent();
            intent.setAction("cn.ixrevel.drmonline.download");
            intent.putExtra("DownloadCourseWare",courseWare);
            getApplicationContext().sendBroadcast(intent);

        }
    }

}
