/*
 * Plain holder for a TV media file's name, size and cover, with getters and setters and no checks.
 */
package unnamed;

/*****************************************************************************************************************
 *
 *                       MediaItem.class
 *                       query TV data  media file class
 ****************************************************************************************************************/

// TV 媒体文件的名称、大小、封页
public class MediaItem {

	private String name;// 属性名称name
	private int size; // 文件大小
	private String cover; // 封页

	/**
	 * Leaves name and cover null and size 0 until the setters run.
	 */
	public MediaItem() {
		
	}

	public MediaItem(String name, int size, String cover) {
		this.name = name;
		this.size = size;
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}


}
