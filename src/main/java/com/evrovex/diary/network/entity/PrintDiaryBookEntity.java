/*
 * Holds a result code, message and one DataBean that carries busCode, busMsg and a list of
 * AlbumListBean albums. The outer class keeps reCode and reMsg private but data public, and
 * exposes all three through getters and setters; AlbumListBean likewise has public fields that
 * also have accessors, so the same value can be changed either way.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class PrintDiaryBookEntity {
	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public String getReCode() {
		return reCode;
	}

	public void setReCode(String reCode) {
		this.reCode = reCode;
	}

	public String getReMsg() {
		return reMsg;
	}

	public void setReMsg(String reMsg) {
		this.reMsg = reMsg;
	}

	/**
	 * data is public as well as having getData and setData, so direct assignment bypasses the
	 * setter; both paths write the same field.
	 */
	public DataBean data;
	private String reCode;
	private String reMsg;

	public static class DataBean {

		private String busCode;
		private String busMsg;
		private List<AlbumListBean> albumList;

		public String getBusCode() {
			return busCode;
		}

		public void setBusCode(String busCode) {
			this.busCode = busCode;
		}

		public String getBusMsg() {
			return busMsg;
		}

		public void setBusMsg(String busMsg) {
			this.busMsg = busMsg;
		}

		public List<AlbumListBean> getAlbumList() {
			return albumList;
		}

		public void setAlbumList(List<AlbumListBean> albumList) {
			this.albumList = albumList;
		}

		/**
		 * Each AlbumListBean field is public and also has a getter and setter that read and write
		 * it unchanged.
		 */
		public static class AlbumListBean {
            public String userId;
			public String albumId;
			public String albumImgName;
			public String albumImgUrl;
			public String albumName;
			public String coverCode;
			public int diaryNum;
			public String isPublic;
			public String pwd;
			public String isShare;

			/**
			 * The explicit no-arg constructor keeps new AlbumListBean() available alongside the
			 * nine-argument one, with every field left null or 0.
			 */
			public AlbumListBean() {

			}

			/**
			 * Sets nine of the ten fields, leaving userId null until setUserId or direct
			 * assignment. Parameter order differs from field order: albumImgUrl comes before
			 * albumImgName, and coverCode, albumName and isShare come before diaryNum, so callers
			 * must follow this signature; swapping two adjacent String arguments still compiles
			 * and stores values in the wrong fields.
			 */
			public AlbumListBean(String albumId, String albumImgUrl, String albumImgName, String coverCode, String albumName, String isShare, int diaryNum, String isPublic, String pwd) {
				this.albumId = albumId;
				this.albumImgUrl = albumImgUrl;
				this.albumImgName = albumImgName;
				this.coverCode = coverCode;
				this.albumName = albumName;
				this.diaryNum = diaryNum;
				this.isPublic = isPublic;
				this.pwd = pwd;
				this.isShare = isShare;
			}

			public String getAlbumId() {
				return albumId;
			}

			public void setAlbumId(String albumId) {
				this.albumId = albumId;
			}

			public String getAlbumImgName() {
				return albumImgName;
			}

			public void setAlbumImgName(String albumImgName) {
				this.albumImgName = albumImgName;
			}

			public String getAlbumImgUrl() {
				return albumImgUrl;
			}

			public void setAlbumImgUrl(String albumImgUrl) {
				this.albumImgUrl = albumImgUrl;
			}

			public String getAlbumName() {
				return albumName;
			}

			public void setAlbumName(String albumName) {
				this.albumName = albumName;
			}

			public String getCoverCode() {
				return coverCode;
			}

			public void setCoverCode(String coverCode) {
				this.coverCode = coverCode;
			}

			public int getDiaryNum() {
				return diaryNum;
			}

			public void setDiaryNum(int diaryNum) {
				this.diaryNum = diaryNum;
			}

			public String getIsPublic() {
				return isPublic;
			}

			public void setIsPublic(String isPublic) {
				this.isPublic = isPublic;
			}

			public String getIsShare() {
				return isShare;
			}

			public void setIsShare(String isShare) {
				this.isShare = isShare;
			}

			public String getPwd() {
				return pwd;
			}

			public void setPwd(String pwd) {
				this.pwd = pwd;
			}

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
	}
}
