/*
 * Carries one check-state change as plain fields: a tag, a group position, an item position, the
 * checked flag and optional content text. The fields are public, so they can be read and written
 * directly as well as through the getters.
 */
package com.dallevik.yxy1.beans;

/**
 * 存放课程资源二级目录子目录check状态
 */

public class MessageEvent_Xuanze {
	public int tag;
	public int groupposition;
	public int itemposition;
	public boolean ischeck;
	public String content;

	/**
	 * The four-argument form leaves content null; use the five-argument form when text must travel
	 * with the event.
	 */
	public MessageEvent_Xuanze(int tag,int groupposition, int itemposition,
			boolean ischeck) {
		super();
		this.tag = tag;
		this.groupposition = groupposition;
		this.itemposition = itemposition;
		this.ischeck = ischeck;
	}

	public MessageEvent_Xuanze(int tag,int groupposition, int itemposition,
							   boolean ischeck,String content) {
		super();
		this.tag = tag;
		this.groupposition = groupposition;
		this.itemposition = itemposition;
		this.ischeck = ischeck;
		this.content = content;
	}

	public int getTag() {
		return tag;
	}


	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getGroupposition() {
		return groupposition;
	}

	public void setGroupposition(int groupposition) {
		this.groupposition = groupposition;
	}

	public int getItemposition() {
		return itemposition;
	}

	public void setItemposition(int itemposition) {
		this.itemposition = itemposition;
	}

	public boolean getischeck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "MessageEvent_Xuanze{" +
				"tag=" + tag +
				", groupposition=" + groupposition +
				", itemposition=" + itemposition +
				", ischeck=" + ischeck +
				'}';
	}
}
