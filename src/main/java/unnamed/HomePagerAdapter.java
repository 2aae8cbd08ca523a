package unnamed;

import androidx.fragment.app.FragmentManager;

import com.syralio.liveEasy.main.Main;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapterBase{
    public List<NoticeInfo> pages;
    public Main mainActivity;

    public HomePagerAdapter(FragmentManager fm, Main mainActivity, List<NoticeInfo> noticeInfoList){
        super(fm);
        pages = noticeInfoList;
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

}
