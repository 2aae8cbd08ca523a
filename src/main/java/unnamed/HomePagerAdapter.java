/*
 * Supplies a pager with one PromotionFragment per NoticeInfo in the list given at construction,
 * serializing each notice to JSON in the fragment's arguments. The list is held by reference, so
 * the page count follows its current size on each getCount call.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.syralio.liveEasy.main.Main;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter{
    /**
     * Read on every getCount and getItem call, so it must not be null once the pager asks for
     * pages.
     */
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

    /**
     * Each page is a PromotionFragment given its notice as JSON under "promotionJson", the
     * argument PromotionFragment.onCreate reads.
     */
    @Override
    public Fragment getItem(int position) {
        PromotionFragment fragment = new PromotionFragment();
        Bundle args = new Bundle();
        args.putString("promotionJson", new Gson().toJson(pages.get(position)));
        fragment.setArguments(args);
        return fragment;
    }

}
