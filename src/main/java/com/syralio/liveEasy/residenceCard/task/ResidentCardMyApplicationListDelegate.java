/*
 * Callback through which the list-loading task hands over a successfully parsed, non-null
 * application list.
 */
package com.syralio.liveEasy.residenceCard.task;

import com.syralio.liveEasy.residenceCard.object.ResidentCardJson;

import java.util.List;

public interface ResidentCardMyApplicationListDelegate {

    void processFinishLoadMyApplicationList(List<ResidentCardJson> resJsonList);

}
