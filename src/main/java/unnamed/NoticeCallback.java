package unnamed;

import java.util.List;

/**
 * Receives the notice list once NoticeListTask has loaded it.
 */
public interface NoticeCallback {
    void onNoticeListLoaded(List<NoticeInfo> notices);
}
