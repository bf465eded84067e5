/*
 * Operations to start, pause, cancel or delete a courseware download.
 */
package cn.ixrevel.drmonline.inner;

import cn.ixrevel.drmonline.bean.CourseWare;

public interface IService {

    void startdownload(CourseWare courseWare);

    void pause(CourseWare courseWare);

    void cancel(CourseWare courseWare);

    void delete(CourseWare courseWare);
}
