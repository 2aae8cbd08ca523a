/*
 * Receives a loaded list of reward entries through its single method.
 */
package unnamed;

import com.syralio.liveEasy.eReward.object.RewardJson;

import java.util.List;

public interface RewardListCallback {
    /**
     * 用于回调数据
     * @param rewardList 返回的优惠列表
     */
    void onRewardsLoaded(List<RewardJson> rewardList);
}
