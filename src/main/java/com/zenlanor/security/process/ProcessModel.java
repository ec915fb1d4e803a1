/*
 * Describes one running application, grouped by package. It holds the label, the size, the process
 * names, pids and service components merged into it, a checked flag and a system flag. It extends
 * JunkBase so it can be handled like other junk entries.
 */
package com.zenlanor.security.process;

import android.content.ComponentName;

import com.zenlanor.security.junk.JunkBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行中的进程信息
 */
public class ProcessModel extends JunkBase implements Serializable {
	
	private String mPkgName;
	private String mLabel;
	/** 指一组相同标示的进程 **/
	private List<String> mProcessNames;
	/** pid列表 **/
	private List<Integer> mPids;
	/** 进程所运行的服务列表 **/
	private List<ComponentName> mServices;
	private long mSize;
	/**
	 * New entries start checked and stay checked until setChecked(false) is called.
	 */
	private boolean mChecked = true;
	private boolean mIsSystem;

	public String getPkgName() {
		return mPkgName;
	}

	public void setPkgName(String pkgname) {
		this.mPkgName = pkgname;
	}

	/**
	 * Each list is created on its first add, so its getter returns null until then; duplicates are
	 * skipped by a linear contains check.
	 */
	public void addProcessName(String processname) {
		if(this.mProcessNames == null){
			this.mProcessNames = new ArrayList<String>();
		}
		if (!this.mProcessNames.contains(processname))
			this.mProcessNames.add(processname);
	}

	public List<String> getProcessNames() {
		return this.mProcessNames;
	}

	public void addPid(int pid) {
		if(this.mPids == null){
			this.mPids = new ArrayList<Integer>();
		}
		// The int is boxed and compared with Integer.equals, so each pid value is stored once.
		if(!this.mPids.contains(pid)){
		    this.mPids.add(pid);
		}
	}

	public void addService(ComponentName cn) {
		if(this.mServices == null){
			this.mServices = new ArrayList<ComponentName>();
		}
		if(!this.mServices.contains(cn)){
		    this.mServices.add(cn);
		}
	}

	public List<ComponentName> getServices() {
		return this.mServices;
	}

	public List<Integer> getPids() {
		return this.mPids;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		this.mLabel = label;
	}

	@Override
	public long getSize() {
		return mSize;
	}

	@Override
	public void setSize(long size) {
		this.mSize = size;
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.mChecked = checked;
	}
	
	public boolean isSystem() {
		return mIsSystem;
	}

	public void setIsSystem(boolean isSystem) {
		this.mIsSystem = isSystem;
	}
	
}
