/*
 * A touchable menu button, drawn centered on (posX, posY), that picks a normal, pressed or lock
 * image for each frame. The factory methods build it from whole images or from sub-rectangles and
 * store its width and height in rect. getPointRect turns that size into a hit box centered on the
 * position. A press inside the box, on an unlocked item, sets the touch flag and starts the
 * optional effect. The matching release clears the flag and reports whether the finger ended
 * inside, so a release only counts after a press on the same item. The static helpers apply press,
 * release, paint and cleanup across an array, skipping null slots.
 */
package cl.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单控件类，支持按下和不按下两种图片
 */
public class MenuItem {
	
	/**
	 * 正常显示的图片
	 */
	private Image imgNormal;
	/**
	 * 被按下的图片
	 */
	private Image imgSelected;
	/**
	 * 被锁的图片
	 */
	private Image imgLock;
	/**
	 * x,y,w,h
	 */
	private short[] rect = new short[4];
	/***
	 * 是否处于按下状态
	 */
	private boolean isTouchOn = false;
	/**
	 * 为选择 即保持
	 */
	private boolean isSelected = false;
	/***
	 * 被锁的菜单项
	 */
	private boolean isLock = false;
	/**
	 * 坐标（图片中心点）
	 */
	private int posX;
	private int posY;
	/***************************************
	 * 控件特效
	 */
	private CLEffect pressEffect = null;
	
	/*************************************
	 * @param imgNormal
	 * 正常按钮图片，从中截取矩形区域
	 * @param imgSelect
	 * 按下图片，从中截取矩形区域
	 * @return
	 */
	static MenuItem initImg(Image imgNormal, int normal_x,int normal_y,int normal_width,int normal_height,
			Image imgSelect, int select_x,int select_y,int select_width,int selec_height){
		MenuItem item = new MenuItem();
		item.imgNormal = Image.createImage(imgNormal, normal_x, normal_y, normal_width, normal_height, 0);
		// The first two slots keep the source offsets, but getPointRect reads only the width and
		// height in slots 2 and 3.
		item.rect = new short[]{(short)normal_x,(short)normal_y,(short)normal_width,(short)normal_height};
		item.imgSelected = Image.createImage(imgSelect, select_x, select_y, select_width, selec_height, 0);
		// The lock image starts out as the pressed image until setLockImg replaces it.
		item.imgLock = item.imgSelected;
		return item;
	}
	public void setVisible(boolean islib){
		
	}
	/*************************************
	 * @param imgNormal
	 * 正常按钮
	 * @param imgSelect
	 * 按下图片
	 * @return
	 */
	static MenuItem initWithImg(Image imgNormal, Image imgSelect){
		MenuItem item = new MenuItem();
		item.imgNormal = imgNormal;
		// The whole image is used, so the origin is zero; sizes are cast to short for storage.
		item.rect = new short[]{0, 0, (short)imgNormal.getWidth(), (short)imgNormal.getHeight()};
		item.imgSelected = imgSelect;
		item.imgLock = imgSelect;
		return item;
	}
	/***********************************
	 * @param imgNormal
	 * 正常按钮
	 * @param imgSelect
	 * 按下图片
	 * @param imgLock
	 * 禁用图片
	 * @return
	 */
	static MenuItem initWithImg(Image imgNormal, Image imgSelect, Image imgLock){
		MenuItem item = new MenuItem();
		item.imgNormal = imgNormal;
		item.rect = new short[]{0, 0, (short)imgNormal.getWidth(), (short)imgNormal.getHeight()};
		item.imgSelected = imgSelect;
		item.imgLock = imgLock;
		return item;
	}
	/*************************************
	 * @param imgNormal
	 * 正常按钮 和绘制矩形
	 * @param imgSelect
	 * 按下图片 和绘制矩形
	 * @return
	 */
	static MenuItem initWithImg(Image imgNormal,int normal_x,int normal_y,int normal_width,int normal_height,
			Image imgSelect, int select_x,int select_y,int select_width,int selec_height){
		MenuItem item = new MenuItem();
		item.imgNormal = Image.createImage(imgNormal, normal_x, normal_y, normal_width, normal_height, 0);
		item.rect = new short[]{(short)normal_x,(short)normal_y,(short)normal_width,(short)normal_height};
		item.imgSelected = Image.createImage(imgSelect, select_x, select_y, select_width, selec_height, 0);
		item.imgLock = item.imgSelected;
		return item;
	}
	/***********************************
	 * @return返回绘制矩形框
	 */
	public short[] getPointRect(){
		// Builds a new box centered on the position each call; for example posX 100, posY 50 and
		// size 41x20 give {80, 40, 41, 20}, since 41/2 truncates to 20.
		short[] temprect = new short[]{(short)(posX - rect[2]/2),(short)(posY - rect[3]/2),rect[2],rect[3]};
		return temprect;
	}
	
	/***
	 * @param touch
	 * 设置按下状态
	 */
	private void setIsTouch(boolean touch){
		isTouchOn = touch;
	}
	/**
	 * @param select
	 * 控件状态
	 */
	public void setSelected(boolean select){
		isSelected = select;
	}
	
	/**
	 * @return
	 * 控件状态
	 */
	public boolean isSelected(){
		return isSelected;
	}
	/**设置菜单是否被锁
	 * @param _islock
	 */
	public void setLock(boolean _islock){
		this.isLock = _islock;
	}
	/**
	 * @return
	 * 菜单是否被锁
	 */
	public boolean isLock(){
		return isLock;
	}
	/**
	 * @param lock
	 * 自定义lock图片
	 * @param attach_x
	 * @param attach_y
	 * @param attach_width
	 * @param attach_height
	 */
	public void setLockImg(Image lock,int attach_x,int attach_y,int attach_width,int attach_height){
		// Cuts the given region out of the sheet with transform 0, meaning no rotation or
		// mirroring.
		imgLock = Image.createImage(lock,attach_x,attach_y,attach_width,attach_height,0);
	}
	/**
	 * @param lock
	 * 设置lock图片
	 */
	public void setLockImg(Image lock){
		imgLock = lock;
	}
	/***
	 * @param x
	 * @param y
	 * 设置绘制坐标
	 */
	public void setPosition(int x,int y){
		posX = x;
		posY = y;
	}
	
	/***
	 * @param obj
	 * 设置控件特效
	 */
	public void setEffect(CLEffect obj){
		this.pressEffect = obj;
	}
	public int getX(){
		return posX;
	}
	public int getY(){
		return posY;
	}
	/**按下
	 * @param x
	 * @param y
	 * @return
	 * 按下图标
	 */
	public boolean pointPressed(int x,int y){
		// A locked item ignores the press and leaves the touch flag unset, so its later release
		// also returns false.
		if(isLock){
			return false;
		}else if(Tools.isPointInRect_XYWH(x, y, getPointRect())){
			setIsTouch(true);
			if(pressEffect != null)
			   pressEffect.setActStart();
			return true;		
		}
		return false;
	}
	/***************
	 * 松手
	 * @param x
	 * @param y
	 * @return
	 * 松手是否在范围内
	 */
	public boolean pointRelease(int x,int y){
		// A release with no earlier press on this item returns false, so dragging onto a button
		// from elsewhere never triggers it.
		if(!isTouchOn){
			return false;
		}else{
			boolean flag = Tools.isPointInRect_XYWH(x, y, getPointRect());
			// The flag is cleared whether or not the release lands inside the box.
			setIsTouch(false);
			return flag;
		}
	}
	/**绘制
	 * @param g
	 */
	public void paint(Graphics g){
		// Locked shows the lock image; held and selected, or neither, shows the normal image;
		// exactly one of the two shows the pressed image, so a selected item looks pressed at rest
		// and flips to normal while held.
		if(isLock){
			g.drawImage(imgLock, posX, posY, Graphics.HCENTER|Graphics.VCENTER);
		}else if(isSelected && isTouchOn){
			g.drawImage(imgNormal, posX, posY, Graphics.HCENTER|Graphics.VCENTER);
		}else if(!isTouchOn && !isSelected){
			g.drawImage(imgNormal, posX,posY, Graphics.HCENTER|Graphics.VCENTER);
		}else{
			g.drawImage(imgSelected, posX, posY, Graphics.HCENTER|Graphics.VCENTER);
		}
		if(pressEffect != null){
			pressEffect.paintEffect(g, posX, posY);
			// The effect is drawn and then advanced one step on each paint call, so its animation
			// follows the frame rate.
			pressEffect.logic();
		}
	}
	/***
	 * 释放
	 */
	public void destory(){
		// After this the item must not be painted or hit-tested, because the images and rect are
		// nulled.
		imgNormal = null;
		imgSelected = null;
		imgLock = null;
		rect = null;
		if(pressEffect != null){
			pressEffect.destory();
			pressEffect = null;
		}
	}
	/******************************
	 * @param items
	 * @param x
	 * @param y
	 * @return
	 * 按下items
	 */
	public static int pointPressed(MenuItem[] items,int x,int y){
		// Returns the index of the first item that takes the press; later items are not tested, so
		// at most one gets the touch flag, and -1 means none was hit.
		for(int i=0;i<items.length;i++){
			if(items[i] == null){
				continue;
			}
			boolean tem =items[i].pointPressed(x, y);
			if(tem)
				return i;
		}
		return -1;
	}
	/*******************************
	 * @param items
	 * @param x
	 * @param y
	 * @return
	 * 松中items
	 */
	public static int pointReleased(MenuItem[] items,int x,int y){
		// Returns the first index whose release lands inside its own box after a press on it, or
		// -1.
		for(int i=0;i<items.length;i++){
			if(items[i] == null){
				continue;
			}
			boolean tem =items[i].pointRelease(x, y);
			if(tem)
				return i;
		}
		return -1;
	}
	/**************************
	 * @param items
	 * 绘制items
	 */
	public static void paint(Graphics g,MenuItem[] items){
		for(int i=0;i<items.length;i++){
			if(items[i] == null){
				continue;
			}
		    items[i].paint(g);
		}
	}
	
	/***********************************
	 * @param items
	 * 释放items
	 */
	public static void Release(MenuItem[] items){
		for(int i=0;i<items.length;i++){
			if(items[i] == null){
				continue;
			}
		    // Nulling the slot in the caller's array means a second call skips it instead of
		    // releasing it twice.
		    items[i].destory();
		    items[i] = null;
		}
	}
}
