/*
 * A file to be uploaded; QuaviVexRequest.uploadFile reads its local path and opens the file there
 * as one multipart part.
 */
package com.quavivex.app.document.model;

public class Document {

	/**
	 * Passed as-is to new File(...) in uploadFile, so a null path there throws before anything is
	 * sent.
	 */
	private String localPath;
	private String name;
	private String kind;
	private int kindInt;
	private String type;
	private int typeInt;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setKindInt(int kindInt) {
		this.kindInt = kindInt;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTypeInt() {
		return typeInt;
	}

	public void setTypeInt(int typeInt) {
		this.typeInt = typeInt;
	}
}
