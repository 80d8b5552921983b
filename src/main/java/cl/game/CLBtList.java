/*
 * Lays out a set of numbered buttons inside a clip rectangle and turns touch press, move and
 * release events into scrolling and button selection. Four modes exist: single-row or
 * single-column lists that scroll one button at a time, and grid pages that flip a whole page
 * horizontally or vertically. pointPressed must run before pointMove and pointReleased, because
 * both measure drag distance from the press point it stores. getPaintItems and paint draw from the
 * shared offsets and indices that the touch handlers leave behind, and the global selection is
 * always rebuilt by getIndex from page, page start and screen slot.
 */
package cl.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CLBtList {
	private int startX, startY;//第一个按钮左上角位置
	private int spaceW = 60, spaceH = 60;//两个按钮之间的空隙
	private int pointW = 60,pointH = 60;//按钮的大小
	private int pageNum = 1, pageIndex = 0, endPageItemNum;//总共页数，当前页索引(pageIndex)，最后一页有效按钮个数endPageItemNum
	private int rowNum, colNum;//行，列
	/**滚动模式	0水平1竖直2水平地图翻屏3竖直地图翻屏*/
	public int listType;
	public static final int TYPE_LIST_HCENTER = 0,TYPE_LIST_VCENTER = 1,TYPE_LIST_H_MAP = 2,TYPE_LIST_V_MAP = 3;
	private int screenIndex, pageStartIndex;//当前页坐标索引(screenIndex)，一页第一个按钮的索引
	public int preStartIndex;
	private int curPressX, curPressY;//按下屏幕的坐标（可用于判断点击按钮坐标是否有移动，来触发滚动）
	private int curPreMoveX, curPreMoveY;//移动屏幕时候上一个坐标（与当前坐标差值来实现滚动
	private int offsetX, offsetY;//总共移动的偏移量
	private int btItemAllSize;//所有按钮个数
	private int moveDis;//每次与上一个位置差值
	/**
	 * edgBlock holds x, y, width and height; the map modes use the width or height as the distance
	 * between one page and the next.
	 */
	private int[] edgBlock;//显示区域 ：0x1y2w3h
	private int onePageNum;//一页显示多少个按钮
	private Image[] imgBar = null;//进度条图片：底图，游标
	private String[] strBtNames = null;//按钮名称
	
	private CLBtList(){
	}
	
	/**重新组织滚动条数据
	 * 设置按钮总数size
	 * 设置单页按钮个数size
	 * 设置每个按钮名称数组names[]*/
	public void resetList(int allSize, int _onePageNum, String[] names){
		screenIndex = 0;pageStartIndex = 0;curPreMoveX = 0;curPreMoveY = 0;
		preStartIndex = 0;offsetX = 0;offsetY = 0;moveDis = 0;
		btItemAllSize = allSize;
		onePageNum = _onePageNum;
		// Ceiling division: with 10 buttons and 4 per page, pageNum is 3 and endPageItemNum is 2;
		// with 8 buttons it is 2 pages and endPageItemNum 0, which means the last page is full.
		// _onePageNum must not be zero.
		pageNum = btItemAllSize / onePageNum;
		pageNum = (btItemAllSize % onePageNum == 0 ? pageNum : pageNum + 1);
		endPageItemNum = btItemAllSize % onePageNum;
		pageIndex = 0;
		setNames(names);
	}
	public static CLBtList initBtList(int _type, int[] _edgBlock, int allSize, int _rowNum, int _colNum){
		CLBtList btlist = new CLBtList();
		// The type has to be set before setRowCol, because setRowCol switches on listType.
		btlist.setType(_type);
		btlist.screenIndex = 0;
		btlist.pageStartIndex = 0;
		btlist.setBlockEdg(_edgBlock);
		btlist.btItemAllSize = allSize;
		btlist.setRowCol(_rowNum, _colNum);
		return btlist;
	}
	
	public void setBlockEdg(int[] _edgBlock){
		edgBlock = _edgBlock;
	}
	
	public int[] getBlockEdg(){
		return edgBlock;
	}
	
	public void setNames(String[] names){
		strBtNames = names;
	}
	public void setProgressBar(Image[] _imgBar){
		this.imgBar = _imgBar;
	}
	public void setType(int _type){
		listType = _type;
	}
	private void setRowCol(int _rowNum, int _colNum) {
		pageIndex = 0;
		
		rowNum = _rowNum;
		colNum = _colNum;
		onePageNum = colNum * rowNum;
		// The centred modes flatten the grid into one row or one column of onePageNum slots and
		// leave pageNum at its initial 1; only the map modes compute a page count.
		switch (listType) {
		case TYPE_LIST_HCENTER:
			rowNum = 1;
			colNum = onePageNum;
			break;
		case TYPE_LIST_VCENTER:
			rowNum = onePageNum;
			colNum = 1;
			break;
		case TYPE_LIST_H_MAP:	
		case TYPE_LIST_V_MAP:
			pageNum = btItemAllSize / onePageNum;
			pageNum = (btItemAllSize % onePageNum == 0 ? pageNum : pageNum + 1);
			endPageItemNum = btItemAllSize % onePageNum;
			break;
		default:
			break;
		}
	}
	/**设置第一组按钮位置_startX/Y*/
	public void setFistItemPosition(int _startX, int _startY){
		this.startX = _startX;
		this.startY = _startY;
	}
	/**设置按钮之间距离*/
	public void setItemSpace(int _spaceW, int _spaceH){
		this.spaceW = _spaceW;
		this.spaceH = _spaceH;
	}
	/**设置每个按钮大小*/
	public void setPointRect(int _pointW, int _pointH){
		this.pointW = _pointW;
		this.pointH = _pointH;
	}
	/**设置按钮偏移坐标位置_index*/
	public void setScreenIndex(int _index){
		this.screenIndex = _index;
	}
	
	public int getScreenIndex(){
		return screenIndex;
	}
	
	/** 根据全部按钮当中的一个索引设置当前按钮相关属性 _index	—一组按钮当中的一个索引*/
	public void setIndex(int _index){
		switch (listType) {
		case TYPE_LIST_HCENTER:
		case TYPE_LIST_VCENTER:
			// Clamp so the visible window stays full: with 10 buttons, 4 per page and _index 8,
			// the window starts at 6 and screenIndex becomes 2, so getIndex still gives 8.
			pageStartIndex = _index;
			this.screenIndex = 0;
			if(pageStartIndex + onePageNum > btItemAllSize){
				screenIndex = onePageNum + pageStartIndex - btItemAllSize;
				pageStartIndex = btItemAllSize - onePageNum;
			}
			offsetY = pageStartIndex * spaceH * -1;
			offsetX = pageStartIndex * spaceW * -1;
			break;
		case TYPE_LIST_H_MAP:
			// Split into page and slot: with 4 per page, _index 9 gives page 2, slot 1, and the
			// view is shifted left by two area widths.
			pageIndex = _index / onePageNum;
			screenIndex = _index % onePageNum;
			offsetX = pageIndex * edgBlock[2] * -1;
			break;
		case TYPE_LIST_V_MAP:
			pageIndex = _index / onePageNum;
			screenIndex = _index % onePageNum;
			offsetY = pageIndex * edgBlock[3] * -1;
			break;
		default:
			break;
		}
	}
	/**返回当前按钮在全部按钮当中的索引*/
	public int getIndex(){
		// Only one term is active per mode: the centred modes keep pageIndex at 0 and the map
		// modes keep pageStartIndex at 0.
		return this.pageIndex * onePageNum + pageStartIndex + screenIndex;
	}
	
	public int getSize(){
		return this.btItemAllSize; 
	}
	
	public void pointPressed(int x, int y) {
		curPressX = x;
		curPressY = y;
		curPreMoveX = x;
		curPreMoveY = y;
		// Snapshot of the window start, so the horizontal list moves by at most one button per
		// gesture, measured from where the drag began.
		preStartIndex = pageStartIndex;
	}
	
	/**滚动条php：屏幕滑动时用来算坐标偏移 */
	public void pointMove(int x,int y) {
		switch (listType) {
		case TYPE_LIST_HCENTER:
			// Scrolling starts only after the finger has moved more than 10 pixels from the press
			// point, and only when the buttons do not all fit on one page.
			if(Math.abs(x - curPressX) > 10 && btItemAllSize > onePageNum){
				moveDis = x - curPreMoveX;
				curPreMoveX = x;
				offsetX += moveDis;
				//左右居中策略
				if(offsetX > (edgBlock[2] / 2)){offsetX = edgBlock[2] / 2;}
				// Allowed overscroll is half the area width at each end: with 10 buttons, 4
				// visible, spaceW 60 and width 240, offsetX stays between -480 and 120.
				int endOff = (btItemAllSize - onePageNum) * spaceW * -1;
				if(offsetX < (endOff - edgBlock[2] / 2)){ offsetX = endOff - edgBlock[2] / 2;}
				//设置起点按钮索引
				if(x - curPressX < -10){
					pageStartIndex = preStartIndex + 1;
					pageStartIndex = pageStartIndex > btItemAllSize - onePageNum ? btItemAllSize - onePageNum : pageStartIndex; 
				}else if(x - curPressX > 10){
					pageStartIndex = preStartIndex - 1;
					pageStartIndex = pageStartIndex >= 0 ? pageStartIndex : 0; 
				}
			}
			break;
		case TYPE_LIST_VCENTER:
			if(Math.abs(y - curPressY) > 10 && btItemAllSize > onePageNum){
				moveDis = y - curPreMoveY;
				curPreMoveY = y;
				offsetY += moveDis;
				//上下居中策略
				if(offsetY > (edgBlock[3] / 2)){offsetY = edgBlock[3] / 2;}
				int endOff = (btItemAllSize - onePageNum) * spaceH * -1;
				if(offsetY < (endOff - edgBlock[3] / 2)){ offsetY = endOff - edgBlock[3] / 2;}
				//设置起点按钮索引，offsetY > 0 时取0
				pageStartIndex = offsetY / spaceH;
				if(pageStartIndex <= 0){
					pageStartIndex = Math.abs(pageStartIndex);
				}else{
					pageStartIndex = 0;
				}
			}
			break;
		case TYPE_LIST_V_MAP:
			if(Math.abs(y - curPressY) > 10 && btItemAllSize > onePageNum){
				moveDis = y - curPreMoveY;
				curPreMoveY = y;
				offsetY += moveDis;
				//上下居中策略
				if(offsetY > (edgBlock[3] / 2)){offsetY = edgBlock[3] / 2;}
				// Map modes only move the offset while dragging; the page index changes on
				// release.
				int endOff = (pageNum - 1) * edgBlock[3] * -1;
				if(offsetY < (endOff - edgBlock[3] / 2)){ offsetY = endOff - edgBlock[3] / 2;}
			}
			break;
		case TYPE_LIST_H_MAP:
			if(Math.abs(x - curPressX) > 10 && btItemAllSize > onePageNum){
				moveDis = x - curPreMoveX;
				curPreMoveX = x;
				offsetX += moveDis;
				//左右居中策略
				if(offsetX > (edgBlock[2] / 2)){offsetX = edgBlock[2] / 2;}
				int endOff = (pageNum - 1) * edgBlock[2] * -1;
				if(offsetX < (endOff - edgBlock[2] / 2)){ offsetX = endOff - edgBlock[2] / 2;}
			}
			break;
		default:
			break;
		}
	}
	
	/**滚动条php：屏幕放开时算按钮坐标索引 */
	public int pointReleased(int x,int y) {
		switch (listType) {
		case TYPE_LIST_HCENTER:
			if(btItemAllSize > onePageNum ){
				// Snap the row so the window start sits exactly on a button edge.
				MusicSound.playSound(MusicSound.SOUND_PULL_INDEX);
				int endOff = spaceW * pageStartIndex * -1;
				offsetX = endOff;
			}
			if(Math.abs(x - curPressX) < 10){
				//只在本页中搜索
				for(int i = 0; i < onePageNum && i < btItemAllSize - pageStartIndex; i++){
					// Hit rectangles ignore offsetX, so startX and startY describe the on-screen
					// slots of the current window, not the scrolled content.
					if(Tools.isPointInRect_XYWH(x, y, new short[]{(short)(startX + spaceW * i), (short)startY, (short)pointW, (short)pointH})){
						setScreenIndex(i);
						return getIndex();
					}
				}
			}
			break;
		case TYPE_LIST_VCENTER:
			if(btItemAllSize > onePageNum ){
				int endOff = (btItemAllSize - onePageNum) * spaceH * -1;
				// Beyond either end the list snaps back to the end; in between, truncating
				// division rounds toward zero, so offsetY -130 becomes -120 and the window starts
				// at button 2.
				if(offsetY > 0){
					//防止向上越界
					offsetY = 0;
				}else if( offsetY < endOff){
					//防止向下越界
					offsetY = endOff;
				}else{
					//按照移动的距离修正位置
					offsetY = offsetY / spaceH * spaceH;
				}
				pageStartIndex = Math.abs(offsetY / spaceH);
			}
			if(Math.abs(y - curPressY) < 10){
				//只在本页中搜索
				for(int i = 0; i < onePageNum && i < btItemAllSize - pageStartIndex; i++){
					if(Tools.isPointInRect_XYWH(x, y, new short[]{(short)startX, (short)(startY + spaceH * i), (short)pointW, (short)pointH})){
						setScreenIndex(i);
						return getIndex();
					}
				}
			}
			break;
		case TYPE_LIST_H_MAP:
			//放开按钮时候根据x的距离，确定左滑右滑
			if(x - curPressX >= 10){
				pageIndex--;
				pageIndex = pageIndex < 0 ? 0 : pageIndex; 
			}else if(x - curPressX < -10){
				pageIndex++;
				pageIndex = pageIndex > pageNum - 1 ? pageNum - 1 : pageIndex; 
				//最后一页不满时，修正越界的按钮索引
				if(pageIndex == pageNum - 1 && endPageItemNum > 0 && getScreenIndex() >= endPageItemNum){
					setScreenIndex(endPageItemNum - 1);
				}
			}else{
				//直接点击不切换页面
			}
			offsetX = pageIndex * edgBlock[2] * -1;
			if(Math.abs(x - curPressX) < 10){
				for(int i = 0; i < onePageNum; i++) {
					// Slots past the last button on a partial page are not hit-tested.
					if (pageIndex * onePageNum + i >= btItemAllSize) {
						break;
					}
					// Slot i sits in the grid at column i % colNum and row i / colNum.
					if(Tools.isPointInRect_XYWH(x, y, new short[]{(short)(startX + i % colNum * spaceW), (short)(startY + i / colNum * spaceH), (short)pointW, (short)pointH})){
						setScreenIndex(i);
						return getIndex();//返回值为当前按钮属于第几个【按钮】
					}
				}
			}
			break;
		case TYPE_LIST_V_MAP:
			//放开按钮时候根据y的距离，确定上滑下滑
			if(y - curPressY >= 10){
				pageIndex--;
				pageIndex = pageIndex < 0 ? 0 : pageIndex; 
			}else if(y - curPressY < -10){
				pageIndex++;
				pageIndex = pageIndex > pageNum - 1 ? pageNum - 1 : pageIndex; 
				//最后一页不满时，修正越界的按钮索引
				if(pageIndex == pageNum - 1 && endPageItemNum > 0 && getScreenIndex() >= endPageItemNum){
					setScreenIndex(endPageItemNum - 1);
				}
			}else{
				//直接点击不切换页面
			}
			offsetY = pageIndex * edgBlock[3] * -1;
			if(Math.abs(y - curPressY) < 10){
				for(int i = 0; i < onePageNum; i++) {
					if (pageIndex * onePageNum + i >= btItemAllSize) {
						break;
					}
					if(Tools.isPointInRect_XYWH(x, y, new short[]{(short)(startX + i % colNum * spaceW), (short)(startY + i / colNum * spaceH), (short)pointW, (short)pointH})){
						setScreenIndex(i);
						return getIndex();//返回值为当前按钮属于第几个【按钮】
					}
				}
			}
			break;
		default:
			break;
		}
		// -1 means the release was a scroll or swipe, or no button lay under a tap.
		return -1;
	}
	
	/**返回bt需要渲染的项，分别左、上、宽、高、再一个所属的项 */
	public Vector getPaintItems(){
		// Each element is an int array of x, y, width, height and the global button index.
		Vector vItemsPos = new Vector();
		int iStart;
		switch (listType) {
		case TYPE_LIST_HCENTER:
			//防止极端情况
			iStart = pageStartIndex - 2 < 0 ? (pageStartIndex - 1 < 0 ? 0 : pageStartIndex - 1) : pageStartIndex - 2;
			for(int i = iStart; i < pageStartIndex + onePageNum + 2 && i < btItemAllSize; i++) {
				vItemsPos.addElement(new int[]{startX + spaceW * i + offsetX, startY, pointW, pointH, i});
			}
			break;
		case TYPE_LIST_VCENTER:
			//防止极端情况
			iStart = pageStartIndex - 1 < 0 ? 0 : pageStartIndex - 1;
			for(int i = iStart; i < pageStartIndex + onePageNum + 1 && i < btItemAllSize; i++) {
				vItemsPos.addElement(new int[]{startX, startY + spaceH * i + offsetY, pointW, pointH, i});
			}
			break;
		case TYPE_LIST_H_MAP:
			//防止极端情况
			iStart = pageIndex - 1 < 0 ? 0 : pageIndex - 1;
			// Only the previous, current and next pages are built, each shifted by one area width
			// from the last.
			for(int i = iStart; i <= pageIndex + 1 && i < pageNum; i++) {
				for(int j = 0; j < onePageNum; j++) {
					if (onePageNum * i + j >= btItemAllSize) {
						break;
					}
					vItemsPos.addElement(new int[]{startX + edgBlock[2] * i + j % colNum * spaceW + offsetX,
							startY + j / colNum * spaceH, pointW, pointH, onePageNum * i + j});
				}
			}
			break;
		case TYPE_LIST_V_MAP:
			//防止极端情况
			iStart = pageIndex - 1 < 0 ? 0 : pageIndex - 1;
			for(int i = iStart; i <= pageIndex + 1 && i < pageNum; i++) {
				for(int j = 0; j < onePageNum; j++) {
					if (onePageNum * i + j >= btItemAllSize) {
						break;
					}
					vItemsPos.addElement(new int[]{startX + j % colNum * spaceW,
							startY + edgBlock[3] * i + j / colNum * spaceH + offsetY, pointW, pointH, onePageNum * i + j});
				}
			}
			break;
		default:
			break;
		}
		return vItemsPos;
	}
	
	/**
	 * 渲染
	 * @param g
	 */
	public Vector paint(Graphics g){
		// Drawing is clipped to the list area; afterwards the clip is set to a fixed 480 by 320
		// screen.
		g.setClip(edgBlock[0], edgBlock[1], edgBlock[2], edgBlock[3]);
		g.setColor(0xffff00);
		g.drawRect(edgBlock[0], edgBlock[1], edgBlock[2] - 2, edgBlock[3] - 2);
		Vector vItemsPos = getPaintItems();
		//绘制全部可能需要渲染的按钮
		for(int i = 0; i < vItemsPos.size(); i++){
			int[] itemInfo = (int[])vItemsPos.elementAt(i); 
			g.setColor(0xff0000);
			// The button whose global index equals the current selection is outlined in green
			// instead of red.
			if(itemInfo[4] == getIndex()){
				g.setColor(0x00ff00);
			}
			g.drawRect(itemInfo[0], itemInfo[1], itemInfo[2], itemInfo[3]);
			g.setColor(0x000000);
			g.drawString("ID: " + itemInfo[4], itemInfo[0] + itemInfo[2] / 2, itemInfo[1] + itemInfo[3] / 2,
					Graphics.HCENTER | Graphics.TOP);
		}
		drawProgressBar(g);
		g.setClip(0, 0, 480, 320);
		
		// The positions are returned so the caller can draw its own content over the same
		// rectangles.
		return vItemsPos;
	}
	
	public void drawProgressBar(Graphics g){
		switch (listType) {
		case TYPE_LIST_HCENTER:
			drawHprogressBar(g);
			break;
		case TYPE_LIST_VCENTER:
			drawVprogressBar(g);
			break;
		case TYPE_LIST_H_MAP:
			drawHMapProgressBar(g);
			break;
		case TYPE_LIST_V_MAP:
			drawVMapProgressBar(g);
			break;
		default:
			break;
		}
	}
	
	private void drawVprogressBar(Graphics g) {
		if (imgBar != null && btItemAllSize > onePageNum) {
			// Cursor travel is the track height minus the cursor height; the offset grows with
			// pageStartIndex over the largest possible start, e.g. travel 100, start 3, 10
			// buttons, 4 visible gives 3*100*10/6/10 = 50.
			int barH = (imgBar[0].getHeight() - imgBar[1].getHeight());
			int cursorStartY = edgBlock[1] + (edgBlock[3] - barH) / 2;
			int curSorOffY = pageStartIndex * barH * 10 / (btItemAllSize - onePageNum) / 10;
			curSorOffY = curSorOffY > barH ? barH : curSorOffY;
			// Anchor 3 is HCENTER|VCENTER, so the track is centred on the right edge of the area.
			g.drawImage(imgBar[0], edgBlock[0] + edgBlock[2] - imgBar[1].getWidth() / 2, edgBlock[1] + edgBlock[3] / 2,
					3);
			g.drawImage(imgBar[1], edgBlock[0] + edgBlock[2] - imgBar[1].getWidth() / 2, cursorStartY + curSorOffY, 3);
		}
	}

	private void drawHprogressBar(Graphics g) {
		
		if (imgBar != null && btItemAllSize > onePageNum) {
			// Same proportional cursor as the vertical bar, running along the bottom edge of the
			// area.
			int barW = (imgBar[0].getWidth() - imgBar[1].getWidth());
			int cursorStartX = edgBlock[0] + (edgBlock[2] - barW) / 2;
			int curSorOffX = pageStartIndex * barW * 10 / (btItemAllSize - onePageNum) / 10;
			curSorOffX = curSorOffX > barW ? barW : curSorOffX;

			g.drawImage(imgBar[0], edgBlock[0] + edgBlock[2] / 2, edgBlock[1] + edgBlock[3] - imgBar[1].getHeight() / 2,
					3);
			g.drawImage(imgBar[1], cursorStartX + curSorOffX, edgBlock[1] + edgBlock[3] - imgBar[1].getHeight() / 2, 3);
		}
	}

	private void drawHMapProgressBar(Graphics g) {
		
		if (imgBar != null && pageNum > 1) {
			// Page markers are spaced one marker width apart and centred on the area: with 4 pages
			// and width 20 the first sits 30 pixels left of centre, with 3 pages 20 pixels left.
			int barSpace = imgBar[0].getWidth();
			int offBarX = 0;
			if(pageNum % 2 == 0)	{
				offBarX = -pageNum / 2 * barSpace + barSpace / 2;
			}else	{
				offBarX = -(pageNum - 1) / 2 * barSpace;
			}
			for (int i = 0; i < pageNum; i++) {
				if (pageIndex == i) {
					// Anchor 33 is HCENTER|BOTTOM; the current page uses the second image, every
					// other page the first.
					g.drawImage(imgBar[1], edgBlock[0] + edgBlock[2] / 2 + i * barSpace + offBarX, edgBlock[1] + edgBlock[3]
							- 2, 33);
				} else {
					g.drawImage(imgBar[0], edgBlock[0] + edgBlock[2] / 2 + i * barSpace + offBarX, edgBlock[1] + edgBlock[3]
							- 2, 33);
				}
			}
		}
	}
	private void drawVMapProgressBar(Graphics g) {
		
		if (imgBar != null && pageNum > 1) {
			// Same centred marker layout as the horizontal pager, stacked down the right edge.
			int barSpaceY = imgBar[0].getHeight();
			int offBarY = 0;
			if(pageNum % 2 == 0)	{
				offBarY = -pageNum / 2 * barSpaceY + barSpaceY / 2;
			}else	{
				offBarY = -(pageNum - 1) / 2 * barSpaceY;
			}
			for (int i = 0; i < pageNum; i++) {
				if (pageIndex == i) {
					// Anchor 10 is VCENTER|RIGHT, so each marker hangs just inside the right edge
					// of the area.
					g.drawImage(imgBar[1], edgBlock[0] + edgBlock[2] - 2, edgBlock[1] + edgBlock[3] / 2 + i * barSpaceY + offBarY , 10);
				} else {
					g.drawImage(imgBar[0], edgBlock[0] + edgBlock[2] - 2, edgBlock[1] + edgBlock[3] / 2 + i * barSpaceY + offBarY , 10);
				}
			}
		}
	}
}
