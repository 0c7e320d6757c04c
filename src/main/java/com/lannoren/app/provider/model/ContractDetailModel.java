package com.lannoren.app.provider.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractDetailModel implements Serializable {

	public ArrayList<DataEntity> data;

	/**
	 * This is a non-static inner class, so serializing an entry also writes its enclosing
	 * ContractDetailModel.
	 */
	public class DataEntity implements Serializable {

		public String id;// bsdk_order_buy_log的key
		public String total_price;// 备用金
		public String order_no;// 锁单号
		public String pm_name;// 品名
		public String sell_user_id;// 供货key
		public String back_user_id;// 求购key
		/**
		 * An Integer, so a locked order's null or absent type stays null and is not read as 0
		 * (手动抹平).
		 */
		public Integer type;// null 锁单 0 手动抹平 1 自动抹平
		// (buy_order_id=back_user_id),否则为（buy_order_id!=back_user_id)
		public int order_status;// 交易状态 0未生成 1,2 正在交易 3,7确认收款 4,8完成交易
		public int s_type;// 抹平方式，1000最新抹平 2000报价
		public int statues2;// status为1,2时
							// 0确认收款，1已收款，2拒绝收款，3重新确认收款,-1取消确认收款
		public String price;// 单价
		public String begin_time;// 提交开始时间
		public String sl;// 数量（吨）
		public String bj_com;// 保价公司
		public String xh_name;// 型号
		public String zz_name;// 材质
		public int info_type;
		// info_type=0，标准库产品；info_type=1，自定义库产品；info_type=2，自定义库新增;info_type=3,标准库新增产品名
	}
}
