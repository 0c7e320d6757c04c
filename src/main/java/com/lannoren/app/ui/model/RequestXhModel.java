package com.lannoren.app.ui.model;

import java.util.ArrayList;

/**
 * total_num is a String, while each entry's id is an int. The user's model requests come under
 * data, with success "true" and dataStatus "0"; the getters are what the request screen reads.
 */
public class RequestXhModel {
	public String success;
	public ArrayList<DataEntity> info;
	public String total_num;
	private String dataStatus;
	private ArrayList<DataEntity> data;
	private String message;

	public String getSuccess() {
		return success;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public ArrayList<DataEntity> getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
	
	public class DataEntity{
		public int id;
		public String pm_id;
		public String indate;
		public String content;
		public String answer;
		private String modelName;
		private String modelRPName;
		private String level;
		private String createTime;
		private String demo;
		private String userName;
		private String tel;
		private String VCAttribName;
		private String VCManuName;
		private String title;
		private String type;
		/** "无" while waiting, "同意", "不同意" or "无效" once reviewed. */
		private String modelStatus;
		private String imageUrl;

		public int getId() {
			return id;
		}

		public String getModelName() {
			return modelName;
		}

		public String getModelRPName() {
			return modelRPName;
		}

		public String getLevel() {
			return level;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getDemo() {
			return demo;
		}

		public String getUserName() {
			return userName;
		}

		public String getTel() {
			return tel;
		}

		public String getVCAttribName() {
			return VCAttribName;
		}

		public String getVCManuName() {
			return VCManuName;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getModelStatus() {
			return modelStatus;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}

}
