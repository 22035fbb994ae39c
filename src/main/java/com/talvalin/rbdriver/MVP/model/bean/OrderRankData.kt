/*
 * Groups a date string with three lists of DayOrderRank, RecommRewardRank and TotalOrderRank
 * entries.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class OrderRankData(val date:String,val dayOrderRank:List<DayOrderRank>,
                         val recommRewardRank:List<RecommRewardRank>,val totalOrderRank:List<TotalOrderRank>)
