/*
 * Holds one downloadable video and its segments. The class and its segment type both implement
 * Parcelable by writing their fields in a fixed order and reading them back in that same order. A
 * change to one side of that pairing must be made identically on the other, or the values will
 * shift into the wrong fields.
 */
package com.callalio.xueyiwork.student.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下载的视频及其分段(childvideo). Parcelable, so a list of them can travel in a Bundle to the
 * player.
 */
public class ShiPinBean implements Parcelable {
	private int videoId;
	private String videoName;
	/**
	 * The segment count is stored apart from childvideo, and nothing here keeps it equal to that
	 * list's size.
	 */
	private int count; // 分段数
	private int whenlong; // 总时长
	/**
	 * Has a getter but no setter, so outside code can set it only through the Parcel constructor.
	 */
	private int gradeId;
	private int subjectId;
	private String videoFile;
	private String videoPath;
	/**
	 * Sent through the Parcel as one byte, since the code writes booleans through writeByte.
	 */
	private boolean isTFLocalVideo; // 是否是 TF 卡上的本地视频
	private List<ChildvideoEntity> childvideo;

	/**
	 * The no-argument constructor leaves every field at its default, with childvideo null.
	 */
	public ShiPinBean() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: three ints after videoId and
	 * videoName, then two Strings, a byte for the flag, and last the segment list.
	 */
	protected ShiPinBean(Parcel in) {
		videoId = in.readInt();
		videoName = in.readString();
		count = in.readInt();
		whenlong = in.readInt();
		gradeId = in.readInt();
		subjectId = in.readInt();
		videoFile = in.readString();
		videoPath = in.readString();
		// Any nonzero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
		isTFLocalVideo = in.readByte() != 0;
		// Rebuilds the segment list through ChildvideoEntity.CREATOR; a null list written with
		// writeTypedList comes back as null.
		childvideo = in.createTypedArrayList(ChildvideoEntity.CREATOR);
	}

	/**
	 * Android finds this creator by the field name CREATOR when it reads the object out of a
	 * Parcel or Bundle.
	 */
	public static final Creator<ShiPinBean> CREATOR = new Creator<ShiPinBean>() {
		@Override
		public ShiPinBean createFromParcel(Parcel in) {
			return new ShiPinBean(in);
		}

		@Override
		public ShiPinBean[] newArray(int size) {
			return new ShiPinBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(videoId);
		dest.writeString(videoName);
		dest.writeInt(count);
		dest.writeInt(whenlong);
		dest.writeInt(gradeId);
		dest.writeInt(subjectId);
		dest.writeString(videoFile);
		dest.writeString(videoPath);
		dest.writeByte((byte) (isTFLocalVideo ? 1 : 0));
		// The list is written last, so the reader's createTypedArrayList call must also stay last.
		dest.writeTypedList(childvideo);
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getWhenlong() {
		return whenlong;
	}

	public void setWhenlong(int whenlong) {
		this.whenlong = whenlong;
	}

	public int getGradeId() {
		return gradeId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setIsTFLocalVideo(boolean isTFLocalVideo) {
		this.isTFLocalVideo = isTFLocalVideo;
	}

	public List<ChildvideoEntity> getChildvideo() {
		return childvideo;
	}

	public void setChildvideo(List<ChildvideoEntity> childvideo) {
		this.childvideo = childvideo;
	}

	/**
	 * 视频的一个分段
	 */
	public static class ChildvideoEntity implements Parcelable {
		/**
		 * Each segment has an id, its length and a remote url, together with a display name and a
		 * local file name.
		 */
		private int id;
		private int wl; // 时长
		private String url;
		private String videoChileName;
		private String videoFileName; // 本地文件名
		/**
		 * False by default, so a segment counts as not downloaded until it is marked otherwise.
		 */
		private boolean isDownloadSuccess;

		public ChildvideoEntity() {
		}

		/**
		 * Reads in the same order as writeToParcel below: two ints, three Strings, then the flag
		 * byte.
		 */
		protected ChildvideoEntity(Parcel in) {
			id = in.readInt();
			wl = in.readInt();
			url = in.readString();
			videoChileName = in.readString();
			videoFileName = in.readString();
			isDownloadSuccess = in.readByte() != 0;
		}

		public static final Creator<ChildvideoEntity> CREATOR = new Creator<ChildvideoEntity>() {
			@Override
			public ChildvideoEntity createFromParcel(Parcel in) {
				return new ChildvideoEntity(in);
			}

			@Override
			public ChildvideoEntity[] newArray(int size) {
				return new ChildvideoEntity[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order here must match the Parcel constructor above, or the values land in the
			// wrong fields.
			dest.writeInt(id);
			dest.writeInt(wl);
			dest.writeString(url);
			dest.writeString(videoChileName);
			dest.writeString(videoFileName);
			// Stored as 1 or 0 and read back as true for any nonzero byte.
			dest.writeByte((byte) (isDownloadSuccess ? 1 : 0));
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getWl() {
			return wl;
		}

		public void setWl(int wl) {
			this.wl = wl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getVideoChileName() {
			return videoChileName;
		}

		public void setVideoChileName(String videoChileName) {
			this.videoChileName = videoChileName;
		}

		public String getVideoFileName() {
			return videoFileName;
		}

		public void setVideoFileName(String videoFileName) {
			this.videoFileName = videoFileName;
		}

		public boolean isDownloadSuccess() {
			return isDownloadSuccess;
		}

		public void setIsDownloadSuccess(boolean isDownloadSuccess) {
			this.isDownloadSuccess = isDownloadSuccess;
		}
	}
}
