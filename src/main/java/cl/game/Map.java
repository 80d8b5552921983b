/*
 * Loads tile maps for a level from the "map.bin" stream and serves them to drawing and collision
 * code. Each map has ground, build and physics byte layers over a grid of cells, and draws through
 * item and MLG caches shared across levels. loadLevel reads only the maps, items and MLGs not
 * already cached, and releases MLGs the level no longer needs using bitsets. It then sets
 * current_map and sizes the tile buffer. paint goes through drawBuildLevel, which adds nearby
 * building cells to the depth-sorted list in objDrawTable and draws that list in two passes around
 * overlay images. All state is static and is read through map[current_map], so initGlobalData must
 * run before loadLevel.
 */
package cl.game;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map {
	/**
	 * Bit flags combined into the int that isCollision and isCollisionExceptRoll return; the value
	 * 3 means CANT_STAND and CANT_THROUGH are both set.
	 */
	public static final int COLLISION_CANT_STAND 	= 0x01;//不可站立
	public static final int COLLISION_CANT_THROUGH 	= 0x02;//完全阻挡
	public static final int COLLISION_THIS_IS_WATER = 0x04;//是否为水
	public static final int COLLISION_THIS_IS_HEYE 	= 0x08;//是否为禾房
	public static final int COLLISION_CAN_FLY		= 0x10;
	public static final int COLLISION_AUTO_REDRESS	= 0x20;
	public static final int COLLISION_OUT_OF_MAP	= 0x40;
	
	/**
	 * Values stored in phyData cells; each is turned into a collision result, and any other
	 * positive value falls through to the building check.
	 */
	public static final byte CELL_TYPE_COLLISION_NO_THROUGH = 1;
	public static final byte CELL_TYPE_COLLISION_THROUGH    = 2;
	public static final byte CELL_TYPE_FLY_ON_SWORD         = 3;
	public static final byte CELL_TYPE_WATER                = 7;
	public static final byte CELL_TYPE_AUTO_ADRESS			= 9;

	/**
	 * Layer selectors for setLayer and setLayerDataByGrid: ground, build and physics arrays of the
	 * current map.
	 */
	public static final byte MAP_LAYER_GROUND			= 0x00;
	public static final byte MAP_LAYER_BUILD			= 0x01;
	public static final byte MAP_LAYER_DATA				= 0x02;
	
	/**
	 * The only z values the draw list keeps; insertDrawObject turns any other z into LAYER_MIDDLE
	 * (50), and countObjDrawOrder puts LAYER_SKY (100) after everything else.
	 */
	private static final int LAYER_BACK_GROUND	= 0x00;
	private static final short LAYER_MIDDLE		= 50;
	private static final int LAYER_SKY			= 0x64;
	
	/**
	 * buildData values from -2 down to -202 count as object slots in the collision checks; index =
	 * -buildID - 2, so -2 gives slot 0.
	 */
	public static final byte OBJ_IN_BUILD_DATA_BASE = -2;
	private static int offsetX, offsetY;
	/**
	 * Tile range scanned by drawBuildLevel, which widens it by 4 on each side and then restores
	 * it.
	 */
	private static int startRow,endRow,startCol,endCol;
	/**
	 * Size of the off-screen tile image; initBuffer compares against these to avoid rebuilding an
	 * image of the same size.
	 */
	private static int bufferWidth, bufferHeight;
	private static Graphics bg;
	private static Image buffer;
	private static int m_prevX0, m_prevX1, m_prevY0, m_prevY1;
	/**
	 * Screen size in whole tiles, computed by initMap, rounded up and then given one extra tile.
	 */
	private static byte screenWidthByTile;
	private static byte screenHeightByTile;
	private static boolean redraw;
	private static final int CAMERA_LEFT = 0, CAMERA_TOP = 0;
	/**
	 * Static, so every map shares one cell size and map[current_map].cellWidth reads this same
	 * value; loadLevel overwrites it with each map it reads.
	 */
	public static byte cellWidth,cellHeight;
	public static short width,height;
	
	/**
	 * Frame counter and frame index that cycle the imgTemp1 overlay through indices 0 to 2.
	 */
	public static int logicTime =0;
	public static int crowIndex = 0;
	
	private short[] mi_mlg, bi_mlg;
	private static byte mi_mlgCount, bi_mlgCount;
	private short[][] mi_moduleID, bi_moduleID;
	private byte[] mi_moduleData, bi_moduleData;
	private byte[] mi_itemData;
	private byte[][] bi_itemData;
	/**
	 * Grid size in cells; each layer array holds widthByTile * heightByTile bytes, row-major, so
	 * cell (col, row) is at row * widthByTile + col.
	 */
	private short widthByTile, heightByTile;
	private byte[] groundData, buildData, phyData;
	/**
	 * Indices into the static item caches (mi_* for ground, bi_* for build); maps with the same
	 * index share the cached arrays.
	 */
	private byte mapItemIndex, buildItemIndex;
	/**
	 * Indexed by MLG id up to CGame.mapMLGCount; an entry is null while that MLG is not loaded.
	 */
	public static ContractionMLG[] mapMLGs;
	
	/**
	 * Item caches indexed by item index that survive across loadLevel calls; a non-null mi_mlgs[i]
	 * or bi_mlgs[i] marks item i as already read.
	 */
	private static short[][] mi_mlgs, bi_mlgs;
	private static short[][][] mi_moduleIDs, bi_moduleIDs;
	private static byte[][] mi_moduleDatas, bi_moduleDatas;
	private static byte[][] mi_itemDatas;
	private static byte[][][] bi_itemDatas;

	/**
	 * Indexed by map id and filled lazily by loadLevel; loaded maps stay cached across levels.
	 */
	private static Map[] map;
	public static int current_map;
	
	/**
	 * Bitset of the MLG ids currently loaded, 64 per long: id i is bit i % 64 of word i / 64.
	 */
	private static long[] mlgFlag;
	
	public static int topLeftX = 0;
	public static int topLeftY = 0;
	public static byte  objPositionIndex;
	/**用于记录物件绘制的顺序**/
	public static final int OBJ_DRAW_TABLE_LENGTH = 1001;
	/**
	 * Node pool for a doubly linked draw list: NODE_HEAD is the previous node, NODE_END the next,
	 * and -1 means no link. Rows are handed out by bumping p_objDrawTable_free and are only
	 * reclaimed all at once by clearObjDrawTable.
	 */
	private static short[][] objDrawTable = new short[OBJ_DRAW_TABLE_LENGTH][6];
	private static byte[] objDrawTable_type = new byte[OBJ_DRAW_TABLE_LENGTH];
	public static final byte NODE_TYPE_OBJ = 0;
	public static final byte NODE_TYPE_BUILD = 1;
	public static final byte NODE_TYPE_BULLET = 2;
	public static final byte NODE_TYPE_CARTOON = 3;
	public static final int NODE_HEAD = 0;
	public static final int NODE_ID = 1;
	public static final int NODE_POS_X = 2;
	public static final int NODE_POS_Y = 3;
	public static final int NODE_POS_Z = 4;
	public static final int NODE_END = 5;
	private static int p_objDrawTable_head, p_objDrawTable_end, p_objDrawTable_free;
	
	/**
	 * Marks every row and type as -1, then empties the list.
	 */
	public static void initObjDrawTable(){
		for (int i = 0; i < objDrawTable.length; i++) {
			objDrawTable_type[i] = -1; 
			for (int j = 0; j < objDrawTable[i].length; j++)
				objDrawTable[i][j] = -1;
		}
		clearObjDrawTable();
	}
	
	/**
	 * Empties the list in constant time; old rows keep their data but are unreachable once head is
	 * -1 and free is 0.
	 */
	public static void clearObjDrawTable(){	
		p_objDrawTable_head = -1;
		p_objDrawTable_end = -1;
		p_objDrawTable_free = 0;
	}
	
	/**
	 * Walks from the head and links the new node before the first node that countObjDrawOrder says
	 * it must precede, or after the tail if there is none. It returns false when all 1001 rows are
	 * used. Example with z = 50: list y=100, y=200; inserting y=150 fails against 100, succeeds
	 * against 200, and goes between them.
	 */
	public static boolean insertDrawObject(short id, byte type, short x, short y, short z){
		if (z != 0 && z != LAYER_MIDDLE && z != LAYER_SKY)
			z = LAYER_MIDDLE;
		//绘制对象数据已满
		if (p_objDrawTable_free < 0 || p_objDrawTable_free >= objDrawTable.length)
			return false;
		//当前节点是否为尾节点
		boolean isEnd = false;
		
		// Nothing links into the list yet, so the else branch makes the new row both head and
		// tail.
		if (p_objDrawTable_head >= 0) {
			int p_cur = p_objDrawTable_head;
			for (;!isEnd;) {
				if (countObjDrawOrder(x, y, z, objDrawTable[p_cur][NODE_POS_X],
										objDrawTable[p_cur][NODE_POS_Y],
										objDrawTable[p_cur][NODE_POS_Z])) {
					//在当前对象之前插入
					int n_head = objDrawTable[p_cur][NODE_HEAD];
					objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short)n_head;
					objDrawTable[p_objDrawTable_free][NODE_ID] = id;
					objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
					objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
					objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
					objDrawTable[p_objDrawTable_free][NODE_END] = (short)p_cur;
					objDrawTable_type[p_objDrawTable_free] = type;
					//根据新对象信息来设定当前对象的数据
					objDrawTable[p_cur][NODE_HEAD] = (short)p_objDrawTable_free;
					//根据新对象信息来设定当前对象前一自对象的数据
					if (objDrawTable[p_objDrawTable_free][NODE_HEAD] < 0)
						p_objDrawTable_head = p_objDrawTable_free;
					else
						objDrawTable[n_head][NODE_END] = (short)p_objDrawTable_free;
					p_objDrawTable_free++;
					return true;
				}
				else if (objDrawTable[p_cur][NODE_END] == -1) {
					//在当前对象之后插入
					objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short)p_cur;
					objDrawTable[p_objDrawTable_free][NODE_ID] = id;
					objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
					objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
					objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
					objDrawTable[p_objDrawTable_free][NODE_END] = -1;
					objDrawTable_type[p_objDrawTable_free] = type;
					//根据新对象信息来设定当前对象的数据
					objDrawTable[p_cur][NODE_END] = (short)p_objDrawTable_free;
					p_objDrawTable_free++;
					return true;
				}
				// Moves to the next node; the tail branch above always appends, so the walk ends
				// through one of the returns.
				p_cur = objDrawTable[p_cur][NODE_END];
			}
		}
		else {
			//第一个节点
			objDrawTable[p_objDrawTable_free][NODE_HEAD] = -1;
			objDrawTable[p_objDrawTable_free][NODE_ID] = id;
			objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
			objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
			objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
			objDrawTable[p_objDrawTable_free][NODE_END] = -1;
			objDrawTable_type[p_objDrawTable_free] = type;
			p_objDrawTable_head = p_objDrawTable_free;
			p_objDrawTable_free++;
			return true;
		}
		return false;
	}
	/** 计算对象的绘制顺序**/
	private static boolean countObjDrawOrder(short x1, short y1, short z1, short x2, short y2, short z2){
		//z相同时，y值较小的需要先行绘制
		//z1较小的先行绘制
		boolean z = false;
		if(z1 == LAYER_SKY && z2 != LAYER_SKY){
			//sky
		}else
		if(z1 != LAYER_SKY && z2 == LAYER_SKY){
			z = true;
		}else
		if(z1 <= z2){
			if(z1 < z2){
				z = true;
			}else
				if(y1 < y2){
					z = true;
				}
		}
		return z;
	}
	
	/**
	 * First pass over the list: draws buildings relative to the camera, and visible, living
	 * objects other than XHero, XEnemy, XDaoju and animation id 23. Nodes of other types are
	 * passed over.
	 */
	private static void drawObject(Graphics g){
		if (p_objDrawTable_head >= 0) {
			int p_cur = -1;
			boolean isEnd = false;
			p_cur = p_objDrawTable_head;
			while (!isEnd){
			    int id = objDrawTable[p_cur][NODE_ID];
				switch(objDrawTable_type[p_cur]){
				    case NODE_TYPE_BUILD :
				    	 //draw build
				    	 int x = objDrawTable[p_cur][NODE_POS_X] - XCamera.getCameraX();
						 int y = objDrawTable[p_cur][NODE_POS_Y] - XCamera.getCameraY();
						 drawBuild(g, x, y, id);
						 break;
				    case NODE_TYPE_OBJ :
				    	 //draw object
				    	 XObject obj = CGame.getObject(id);
				    	 if (!(obj instanceof XHero) && !(obj instanceof XEnemy) && !(obj instanceof XDaoju) && obj.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] != 23){
				    		 if(obj != null && obj.checkFlag(XObject.FL_VISIBLE) && !obj.checkFlag(XObject.FL_DIED)){
				    			x = obj.baseInfo[XObject.INFO_OBJ_X] - XCamera.getCameraX();
								y = obj.baseInfo[XObject.INFO_OBJ_Y] - XCamera.getCameraY();
								obj.paint(g,x,y);
								
				    		 }
				    	 }
			    }
				p_cur = objDrawTable[p_cur][NODE_END];
				if (p_cur < 0)
					isEnd = true;
			}
		}
	}
	/**
	 * Second pass: draws animation-id-23 objects (set to the sky layer first) and visible, living
	 * XHero, XEnemy and XDaoju objects. Together with the first pass, each such object is painted
	 * in just one pass, while building nodes are drawn in both.
	 */
	private static void drawObject(Graphics g,boolean bHero){
		if (p_objDrawTable_head >= 0) {
			int p_cur = -1;
			boolean isEnd = false;
			p_cur = p_objDrawTable_head;
			while (!isEnd){
			    int id = objDrawTable[p_cur][NODE_ID];
				switch(objDrawTable_type[p_cur]){
				    case NODE_TYPE_BUILD :
				    	 //draw build
				    	 int x = objDrawTable[p_cur][NODE_POS_X] - XCamera.getCameraX();
						 int y = objDrawTable[p_cur][NODE_POS_Y] - XCamera.getCameraY();
						 drawBuild(g, x, y, id);
						 			            
						 break;
				    case NODE_TYPE_OBJ :
				    	 //draw object
				    	 XObject obj = CGame.getObject(id);
				    	 if (obj.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] == 23)
				    	 {
				    		 obj.setLayer(XObject.LAYER_SKY);
				    		 if(obj != null && obj.checkFlag(XObject.FL_VISIBLE) && !obj.checkFlag(XObject.FL_DIED)){
					    			x = obj.baseInfo[XObject.INFO_OBJ_X] - XCamera.getCameraX();
									y = obj.baseInfo[XObject.INFO_OBJ_Y] - XCamera.getCameraY();
									obj.paint(g,x,y);
									
					    		 }
				    	 }else
				    	 {
				    		 if (obj instanceof XHero || obj instanceof XEnemy || obj instanceof XDaoju){
				    			 if(obj != null && obj.checkFlag(XObject.FL_VISIBLE) && !obj.checkFlag(XObject.FL_DIED)){
						    			x = obj.baseInfo[XObject.INFO_OBJ_X] - XCamera.getCameraX();
										y = obj.baseInfo[XObject.INFO_OBJ_Y] - XCamera.getCameraY();
										obj.paint(g,x,y);
						    	} 
				    		 }
				    	 }
			    }
				p_cur = objDrawTable[p_cur][NODE_END];
				if (p_cur < 0)
					isEnd = true;
			}
		}
	}
	
	public static Image imgTemp,imgTemp2;
	public static Image[] imgTemp1 = new Image[3];
	
	/**
	 * Allocates the map slots; loadLevel indexes this array by map id, so this must run first.
	 */
	public static void initGlobalData(int MAP_COUNT){
		map = new Map[(MAP_COUNT)];
	}
	
	private static void drawGroundLevel(Graphics g, int startRow, int endRow, int startCol, int endCol){
	}
	
	/**
	 * Inserts building nodes, runs the first draw pass, draws the overlay images, then runs the
	 * second pass so heroes, enemies and items appear above those overlays. Nothing here clears
	 * the draw table, so each call adds nodes to whatever it already holds.
	 */
	private static void drawBuildLevel(Graphics g){
		if(!CGame.onlyDrawSomeBody){
		int bkstartRow = startRow;
		int bkstartCol = startCol;
		// Widens the tile range by 4 on each side for this scan; the range is restored after it.
		// Rows and columns outside the map are skipped below.
		startRow = startRow - 4;
		endRow = endRow + 4;
		startCol = startCol - 4;
		endCol = endCol + 4;
		for (int i = startRow; i < endRow; i++) {
			if(i < 0) 
				continue;
			else if (i >= map[current_map].heightByTile)
				break;
			
			// Start of row i in the row-major layer arrays.
			int rowPosIndex = i*map[current_map].widthByTile;

			for (int j = startCol; j < endCol; j++) {
				if (j < 0) 
					continue;
				else if (j >= map[current_map].widthByTile)
					break;

				int posIndex = rowPosIndex + j;

				int buildID = map[current_map].buildData[posIndex];
				// Only non-negative building ids become nodes, placed at the cell's top-left pixel
				// with z LAYER_MIDDLE; for example, j=3 with 16-pixel cells gives x=48.
				if (buildID > -1) {
					int tileTopX = j * getCellWidth();
					int tileTopY = i * getCellHeight();
					byte nodeType = NODE_TYPE_BULLET;
					int layer = LAYER_MIDDLE;
					if (buildID >= 0){
						nodeType = NODE_TYPE_BUILD;
						layer = LAYER_MIDDLE;
					}
					//插入建筑
					insertDrawObject((short)buildID, nodeType, (short)tileTopX, (short)tileTopY, (short)layer);
				}
			}
		}
		startRow = bkstartRow;
		endRow = endRow - 4;
		startCol = bkstartCol;
		endCol = endCol - 4;
		
		//绘制地图集
		drawObject(g);
		
		
		// Advances the overlay frame during game state 4. logicTime goes 0→1 and 1 % 3 == 1, so
		// the first frame advances at once. After the reset to 1 it counts 2, 3, 4, and 4 % 3 == 1
		// advances again, so the frame changes every 3 ticks.
		if(CGame.gameState == 4){
			logicTime++;
			if(logicTime%3 == 1 ){	
				logicTime = 1;
				crowIndex += 1;
			}
		}
	
		// Wraps the index so imgTemp1[crowIndex] stays within the three-element array.
		if(crowIndex >= 3 ){
			crowIndex = 0;
		}
		// Anchor 0x03 is HCENTER|VCENTER; only the vertical position differs by level, and level 9
		// and above draw no overlay frame.
		switch(CGame.curLevelID ){
		case 0:
		case 1:
			g.drawImage(imgTemp1[crowIndex], 240, 195, 0x03);
			break;
		case 2:
		case 3 :
			g.drawImage(imgTemp1[crowIndex], 240, 185, 0x03);
			break;
		case 4:
		case 5 :
			g.drawImage(imgTemp1[crowIndex], 240, 190, 0x03);
			break;
		case 6:
		case 7 :
		case 8 :
			g.drawImage(imgTemp1[crowIndex], 240, 190, 0x03);
			break;
		default:
			break;
		}
		if(CGame.curLevelID < 9){
		g.drawImage(imgTemp2,240,320,Graphics.BOTTOM|Graphics.HCENTER);
		}
		// koImg is drawn once for each positive showFontTime slot, all at the same spot, so up to
		// 13 copies can stack.
		for(int i = 0;i < 13;i++){
			if(CGame.curHero.showFontTime[i] > 0){
				g.drawImage(CGame.koImg, 240, 160, 0x03);
			}
		}
		drawObject(g,true);
		}
	}
	
	/**
	 * Each building holds 4 bytes per module: module id, flip, dx, dy. The module id picks 2 bytes
	 * in bi_moduleData: MLG id and offset. For example, an item of 8 bytes draws 2 modules, the
	 * second from bytes 4 to 7. Bytes are read signed here, so dx and dy range from -128 to 127.
	 */
	private static void drawBuild(Graphics g, int x, int y, int bID) {
		int moduleCount = map[current_map].bi_itemData[bID].length >> 2;
		for (int i = 0; i < moduleCount; i++) {
			int base = i << 2;
			int moduleID = map[current_map].bi_itemData[bID][base++];
			int flip = map[current_map].bi_itemData[bID][base++];
			int deltaX = map[current_map].bi_itemData[bID][base++];
			int deltaY = map[current_map].bi_itemData[bID][base++];
			int moduleIndex = moduleID << 1;
			int mlgID = map[current_map].bi_moduleData[moduleIndex++];
			int offsetID = map[current_map].bi_moduleData[moduleIndex];
			
			mapMLGs[mlgID].drawModule(g, offsetID, x + deltaX, y + deltaY, (Graphics.LEFT|Graphics.TOP), flip);
		}
	}
	
	/**
	 * Reads map.bin in order: a file-offset header, level offsets, the map records, the ground
	 * item table, the build item table, then the MLG records. The stream only moves forward, so
	 * each skip runs from the end of the last record read (offset[last_load_id + 1]), which holds
	 * when ids come in ascending order. Exceptions are printed, and current_map is set and initMap
	 * still runs.
	 */
	public static void loadLevel(int newLevel) {
		try {
			// One long per 64 MLG ids plus one spare; for example, 130 MLGs give 3 longs.
			if (mlgFlag == null)
				mlgFlag = new long[CGame.mapMLGCount / 64 + 1];
			// mapMlgFlag collects the MLGs this level needs; releasef and loadf will hold the
			// differences against mlgFlag.
			long[] mapMlgFlag = new long[mlgFlag.length];
			long[] releasef = new long[mlgFlag.length];
			long[] loadf = new long[mlgFlag.length];
			//read map data
			DataInputStream dis = CGame.getFileStream("map.bin");
			int fileCount = dis.readByte();
			int[] fileOffset = new int[fileCount + 1];
			int i = 0, j = 0, k = 0;
			for (; i < fileOffset.length; ) {
				fileOffset[i++] = dis.readInt();
			}
			
			int resCount = dis.readByte();
			int[] levelOffset = new int[resCount + 1];
			int id, mc, mi;
			
			for (i = 0; i < levelOffset.length; )
				levelOffset[i++] = dis.readInt();
			i = j = 0;
			int last_load_id = -1;
			Map buf;
			Vector v_mi_index = new Vector();
			Vector v_bi_index = new Vector();
			boolean bInserted = false;
			for(; i < CGame.map_relation[newLevel].length; i++ ){
				id = CGame.map_relation[newLevel][i];
				if (map[id] == null) {
					if (i == 0)
						dis.skip(levelOffset[id]);
					else
						dis.skip(levelOffset[id] - levelOffset[last_load_id + 1]);
					
					buf = new Map();
					buf.widthByTile = dis.readShort();
					buf.heightByTile = dis.readShort();
					// A cached map does not pass here, so the static cell size and pixel size stay
					// those of the last map read.
					cellWidth = dis.readByte();
					cellHeight = dis.readByte();
					
					// Pixel size cast to short; for example, 100 tiles of 32 pixels gives 3200.
					width = (short)(buf.widthByTile * cellWidth);
					height = (short)(buf.heightByTile * cellHeight);
					
					buf.mapItemIndex = dis.readByte();
					buf.buildItemIndex = dis.readByte();

					// The three layers are read back to back in ground, build, physics order.
					buf.groundData = new byte[buf.widthByTile * buf.heightByTile];
					dis.readFully(buf.groundData);
					buf.buildData = new byte[buf.widthByTile * buf.heightByTile];
					dis.readFully(buf.buildData);
					buf.phyData = new byte[buf.widthByTile * buf.heightByTile];
					dis.readFully(buf.phyData);
					
					// Each item index is recorded once, as a decimal string, in ascending order.
					// Maps cached from earlier levels append theirs. The loops below test
					// membership by index.
					if (!v_mi_index.contains(String.valueOf(buf.mapItemIndex))) {
						for (j = 0, bInserted = false; j < v_mi_index.size(); j++) {
							mi = Integer.parseInt((String)v_mi_index.elementAt(j));
							if (buf.mapItemIndex < mi) {
								v_mi_index.insertElementAt(
										String.valueOf(buf.mapItemIndex), j);
								bInserted = true;
								break;
							}
						}
						if (!bInserted)
							v_mi_index.addElement(String.valueOf(buf.mapItemIndex));
					}
					if (!v_bi_index.contains(String.valueOf(buf.buildItemIndex))) {
						for (j = 0, bInserted = false; j < v_bi_index.size(); j++) {
							mi = Integer.parseInt((String)v_bi_index.elementAt(j));
							if (buf.buildItemIndex < mi) {
								v_bi_index.insertElementAt(
										String.valueOf(buf.buildItemIndex), j);
								bInserted = true;
								break;
							}
						}
						if (!bInserted)
							v_bi_index.addElement(String.valueOf(buf.buildItemIndex));
					}
					map[id] = buf;
					
					last_load_id = id;
				} else {
					v_mi_index.addElement(String.valueOf(map[id].mapItemIndex));
					v_bi_index.addElement(String.valueOf(map[id].buildItemIndex));
				}
			}
			// Moves to the end of the map section; with no map read, last_load_id is -1 and the
			// skip is levelOffset[resCount] - levelOffset[0].
			dis.skip(levelOffset[resCount] - levelOffset[last_load_id + 1]);
			// Read as unsigned, 0 to 255; the cache arrays are sized on the first call and reused
			// after that.
			int mapItemCount = dis.readByte() & 0xFF;
			if (mi_mlgs == null)
				mi_mlgs = new short[mapItemCount][];
			if (mi_moduleIDs == null)
				mi_moduleIDs = new short[mapItemCount][][];
			if (mi_moduleDatas == null)
				mi_moduleDatas = new byte[mapItemCount][];
			if (mi_itemDatas == null)
				mi_itemDatas = new byte[mapItemCount][];
			int[] mapItemOffset = new int[mapItemCount + 1];
			for (i = 0; i < mapItemOffset.length; )
				mapItemOffset[i++] = dis.readInt();
			//read itemData
			i = j = 0;
			last_load_id = -1;
			// Reads item i only when this level needs it and it is not cached. A record holds a
			// byte MLG count, that many short MLG ids, a short count plus module ids for each MLG,
			// then byte-counted module and item data of 2 bytes each.
			for(;i < mapItemCount; i++){
				mi = i;
				if (v_mi_index.contains(String.valueOf(mi)) && mi_mlgs[i] == null) {
					if (i == 0)
						dis.skip(mapItemOffset[mi]);
					else
						dis.skip(mapItemOffset[mi] - mapItemOffset[last_load_id + 1]);
					
					mi_mlgCount = dis.readByte();
					mi_mlgs[i] = new short[mi_mlgCount];
					mi_moduleIDs[i] = new short[mi_mlgCount][];
					for (j = 0; j < mi_mlgCount; j++) {
						mi_mlgs[i][j] = dis.readShort();
						// Marks the MLG as needed; id 70, for example, sets bit 6 of word 1.
						mapMlgFlag[mi_mlgs[i][j] / 64] |= 1L << (mi_mlgs[i][j] % 64);
					}
					for (j = 0; j < mi_mlgCount; j++) {
						mc = dis.readShort();
						mi_moduleIDs[i][j] = new short[mc];
						for (k = 0; k < mc; k++)
							mi_moduleIDs[i][j][k] = dis.readShort();
					}
					int mapItemModuleCount = dis.readByte() & 0xFF;
					mi_moduleDatas[i] = new byte[mapItemModuleCount << 1];
					dis.readFully(mi_moduleDatas[i]);
					int mapItemItemCount = dis.readByte() & 0xFF;
					mi_itemDatas[i] = new byte[mapItemItemCount << 1];
					dis.readFully(mi_itemDatas[i]);
					last_load_id = i;
				} else if (v_mi_index.contains(String.valueOf(mi))) {
					// A cached item still needs its MLGs.
					for (j = 0; j < mi_mlgs[i].length; j++)
						mapMlgFlag[mi_mlgs[i][j] / 64] |= 1L << (mi_mlgs[i][j] % 64);
				}
			}
			dis.skip(mapItemOffset[mapItemCount] - mapItemOffset[last_load_id + 1]);
			int buildItemCount = dis.readByte();
			if (bi_mlgs == null)
				bi_mlgs = new short[buildItemCount][];
			if (bi_moduleIDs == null)
				bi_moduleIDs = new short[buildItemCount][][];
			if (bi_moduleDatas == null)
				bi_moduleDatas = new byte[buildItemCount][];
			if (bi_itemDatas == null)
				bi_itemDatas = new byte[buildItemCount][][];
			int[] buildItemOffset = new int[buildItemCount + 1];
			for (i = 0; i < buildItemOffset.length; )
				buildItemOffset[i++] = dis.readInt();
			//read buildData
			i = j = 0;
			last_load_id = -1;
			for(;i < buildItemCount; i++){
				mi = i;
				if (v_bi_index.contains(String.valueOf(mi)) && bi_mlgs[i] == null) {
					if (i == 0)
						dis.skip(buildItemOffset[mi]);
					else
						dis.skip(buildItemOffset[mi] - buildItemOffset[last_load_id + 1]);
					
					int buildItemModuleCount;
					int buildItemItemCount;
					bi_mlgCount = dis.readByte();
					bi_mlgs[i] = new short[bi_mlgCount];
					bi_moduleIDs[i] = new short[bi_mlgCount][];
					for (j = 0; j < bi_mlgCount; j++) {
						bi_mlgs[i][j] = dis.readShort();
						mapMlgFlag[bi_mlgs[i][j] / 64] |= 1L << (bi_mlgs[i][j] % 64);
					}
					for (j = 0; j < bi_mlgCount; j++) {
						mc = dis.readShort();
						bi_moduleIDs[i][j] = new short[mc];
						for (k = 0; k < mc; k++)
							bi_moduleIDs[i][j][k] = dis.readShort();
					}
					buildItemModuleCount = dis.readByte() & 0xFF;
					bi_moduleDatas[i] = new byte[buildItemModuleCount << 1];
					dis.readFully(bi_moduleDatas[i]);
					buildItemItemCount = dis.readByte() & 0xFF;
					// Each building item is a byte sprite count followed by 4 bytes per sprite,
					// the stride drawBuild uses.
					bi_itemDatas[i] = new byte[buildItemItemCount][];
					for (j = 0; j < buildItemItemCount; j++) {
						int spriteCount = dis.readByte() & 0xFF;
						bi_itemDatas[i][j] = new byte[spriteCount << 2];
						dis.readFully(bi_itemDatas[i][j]);
					}
					last_load_id = i;
				} else if (v_bi_index.contains(String.valueOf(mi))) {
					for (j = 0; j < bi_mlgs[i].length; j++)
						mapMlgFlag[bi_mlgs[i][j] / 64] |= 1L << (bi_mlgs[i][j] % 64);
				}
			}
			dis.skip(buildItemOffset[buildItemCount] - buildItemOffset[last_load_id + 1]);
			// The maps of this level draw from the item caches of their item indices.
			for (i = 0; i < CGame.map_relation[newLevel].length; i++) {
				buf = map[CGame.map_relation[newLevel][i]];
				// These point at the shared cache arrays rather than holding their own data.
				buf.mi_moduleData = mi_moduleDatas[buf.mapItemIndex];
				buf.mi_itemData = mi_itemDatas[buf.mapItemIndex];
				buf.bi_moduleData = bi_moduleDatas[buf.buildItemIndex];
				buf.bi_itemData = bi_itemDatas[buf.buildItemIndex];
			}
			// MLG offsets; their differences give the length of each record to skip.
			int[] mlgOs = new int[CGame.mapMLGCount + 1];
			for (i = 0; i < mlgOs.length; )
				mlgOs[i++] = dis.readInt();
			for (i = 0; i < mlgFlag.length; i++) {
				// release = loaded but no longer needed; load = needed but not loaded. Example:
				// mlgFlag 0110, need 0011: xor 0101, release 0100, load 0001, and the new flag is
				// (0110 | 0001) & ~0100 = 0011, equal to the need.
				releasef[i] = (mlgFlag[i] ^ mapMlgFlag[i]) & mlgFlag[i];
				loadf[i] = (mlgFlag[i] ^ mapMlgFlag[i]) & mapMlgFlag[i];
				mlgFlag[i] |= loadf[i];
				mlgFlag[i] &= ~releasef[i];
			}
			// Released MLGs are destroyed before any reads, so the array never holds both.
			for (i = 0; i < CGame.mapMLGCount; i++) {
				if ((releasef[i / 64] & (1L << (i % 64))) != 0) {
					mapMLGs[i].destroy();
					mapMLGs[i] = null;
				}
			}
			// Ids go in ascending order to follow the file. MLGs that are not newly needed,
			// including ones already loaded, are skipped by their record length.
			for (i = 0; i < CGame.mapMLGCount; i++) {
				if ((loadf[i / 64] & (1L << (i % 64))) != 0) {
					mapMLGs[i] = ContractionMLG.read(dis);
					mapMLGs[i].getAllModuleImage(true);
				} else {
					dis.skip(mlgOs[i+1] - mlgOs[i]);
				}
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Set even if reading failed; the getters and collision checks all read map[current_map].
		current_map = newLevel;
		initMap();
	}
	
	/**
	 * Example: 32-pixel cells give 480/32 = 15 with no remainder, then 16; 24-pixel rows give
	 * 320/24 = 13, remainder 8, so 14, then 15.
	 */
	private static void initMap(){
		screenWidthByTile = (byte)(480/map[current_map].cellWidth);
		screenHeightByTile = (byte)(320/map[current_map].cellHeight);
		if(480%map[current_map].cellWidth != 0) screenWidthByTile++;
		if(320%map[current_map].cellHeight != 0) screenHeightByTile++;
		screenWidthByTile++;
		screenHeightByTile++;
		
		redraw = true;
		initBuffer();
	}
	
	public static int getLayerData(byte layerID, int x, int y){
		return -1;
	}
	
	public static short setLayerData(byte layerID, int x, int y, byte value){
		
		return 0;
	}
	
	/**
	 * Pixel to row-major cell index; with 32×32 cells and a 50-tile width, (100, 70) is row 2,
	 * column 3, giving 103.
	 */
	public static int getCurMapPos(int x,int y)
	{
		return (y/Map.map[current_map].cellHeight)*Map.map[current_map].widthByTile+(x/Map.map[current_map].cellWidth);
	}
	
	/**
	 * An unknown layerID writes nothing; pos is not range-checked.
	 */
	private static void setLayer(byte layerID, byte value, int pos) {
		switch (layerID) {
		    case MAP_LAYER_GROUND : map[current_map].groundData[pos] = value; break;	
		    case MAP_LAYER_BUILD : map[current_map].buildData[pos] = value; break;
		    case MAP_LAYER_DATA : map[current_map].phyData[pos] = value; break;
		}
	}
	
	/**
	 * Checks the value against the item count first: ground divides mi_itemData length by 2 (2
	 * bytes per item), build uses the number of building items. With 10 building items, 9 passes
	 * and 10 is rejected. Returns -1 on rejection, else the written index.
	 */
	public static short setLayerDataByGrid(byte layerID, int gridX,int gridY, byte value){
		//check value
		int maxIndex = 0;
		if(layerID == MAP_LAYER_GROUND)
			maxIndex = map[current_map].mi_itemData.length >> 1;
		else 
		if(layerID == MAP_LAYER_BUILD)
			maxIndex = map[current_map].bi_itemData.length;
		if(value > maxIndex-1)
		{
			String s = layerID == MAP_LAYER_GROUND ? "MAP" : 
					       layerID == MAP_LAYER_BUILD ? "BUILD" :
					       "DATA";
			System.out.println("ERROR! setLayerData():value is invalid, exceed the max index, oprate \"" 
					+s +"\", value="+value);
			return -1;
		}
		
		int pos = map[current_map].widthByTile * gridY + gridX;
		setLayer(layerID, value, pos);
		return (short)pos;
	}
	
	/**
	 * Writes without any value check and returns the index given.
	 */
	public static short setLayerData(byte layerID, short pos, byte value){
		setLayer(layerID, value, pos);
		return pos;
	}
	/*检测碰撞
	 * return
	 * 1.站立检测
	 * 2.完全不可通行检测
	 * 3.是否为水
	 * 4.未定制
	 */
	public static int isCollision(int x , int y){
		int ret = 3;
		int cellPos = map[current_map].widthByTile * (y/map[current_map].cellHeight) + (x/map[current_map].cellWidth);
		if(cellPos < 0 || cellPos >= map[current_map].groundData.length)
			return 3 | COLLISION_OUT_OF_MAP;
		byte type = map[current_map].phyData[cellPos];
		if(type > 0 ){
			switch(type){
			case CELL_TYPE_COLLISION_NO_THROUGH:return ret;
			case CELL_TYPE_COLLISION_THROUGH:return ret &~COLLISION_CANT_THROUGH;
			case CELL_TYPE_FLY_ON_SWORD:return COLLISION_CAN_FLY;
			case CELL_TYPE_WATER:return COLLISION_THIS_IS_WATER;
			case CELL_TYPE_AUTO_ADRESS:return COLLISION_AUTO_REDRESS;
			}
		}
		int buildID = map[current_map].buildData[cellPos];
		if(buildID == -1)//无建筑物阻碍
			ret&=~(COLLISION_CANT_STAND|COLLISION_CANT_THROUGH);
		else 
		if(buildID > -1)//有建筑物阻碍 
			ret&=~(COLLISION_CANT_STAND|COLLISION_CANT_THROUGH);
		else 
		if(OBJ_IN_BUILD_DATA_BASE >= buildID && buildID > -203){
			int index = - buildID - 2;
			ret&=~(COLLISION_CANT_STAND|COLLISION_CANT_THROUGH);
		}
		return ret;
	}
	/*检测碰撞,忽略翻滚问题
	 * return
	 * 1.站立检测
	 * 2.完全不可通行检测
	 * 3.是否为水
	 * 4.未定制
	 */
	public static int isCollisionExceptRoll(int x , int y){
		int ret = 3;
		int cellPos = map[current_map].widthByTile * (y/map[current_map].cellHeight) + (x/map[current_map].cellWidth);
		if(cellPos < 0 || cellPos >= map[current_map].groundData.length)
			return 3 | COLLISION_OUT_OF_MAP;
		byte type = map[current_map].phyData[cellPos];
		if(type > 0){
			switch(type){
			case CELL_TYPE_AUTO_ADRESS:
			case CELL_TYPE_COLLISION_NO_THROUGH:return ret;
			case CELL_TYPE_COLLISION_THROUGH:return ret &~COLLISION_CANT_THROUGH;
			case CELL_TYPE_FLY_ON_SWORD:return COLLISION_CAN_FLY;
			case CELL_TYPE_WATER:return COLLISION_THIS_IS_WATER;
			}
		}
		int buildID = map[current_map].buildData[cellPos];
		if(buildID == -1)//无建筑物阻碍
			ret&=~(COLLISION_CANT_STAND|COLLISION_CANT_THROUGH);
		else 
		if(OBJ_IN_BUILD_DATA_BASE >= buildID && buildID > -203){
			ret&=~(COLLISION_CANT_STAND|COLLISION_CANT_THROUGH);
		}
		return ret;
	}
	
	public static void destroy(int newLevel) {
	}
	
	/**
	 * Drops this map's layers and clears its item cache slots, so the next loadLevel that needs
	 * those items reads them again.
	 */
	private void destroy() {
		groundData = null;
		buildData = null;
		phyData = null;
		mi_mlg = null;
		mi_moduleData = null;
		mi_itemData = null;
		mi_mlgs[mapItemIndex] = null;
		mi_moduleDatas[mapItemIndex] = null;
		mi_itemDatas[mapItemIndex] = null;
	
		bi_mlg = null;
		bi_moduleData = null;
		bi_itemData = null;
		bi_mlgs[buildItemIndex] = null;
		bi_moduleDatas[buildItemIndex] = null;
		bi_itemDatas[buildItemIndex] = null;
	}
	
	/**
	 * Stores the top-left, draws imgTemp top-centered, and on level 9 outside game state 9 fills
	 * the whole 480×320 screen when dialogIndex is 1 to 8, before the building layer.
	 */
	public static void paint(Graphics g, int topLeftX, int topLeftY) {
	   	Map.topLeftX = topLeftX;
		Map.topLeftY = topLeftY;
		if (imgTemp != null){
			g.drawImage(imgTemp, 240, 0, Graphics.TOP | Graphics.HCENTER);
		}
	
		if(CGame.curLevelID == 9 && CGame.gameState != 9){
		if(CGame.dialogIndex == 1)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		else if(CGame.dialogIndex == 2)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		else if(CGame.dialogIndex == 3)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		else if(CGame.dialogIndex == 4)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		else if(CGame.dialogIndex == 5)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		else if(CGame.dialogIndex == 6)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		else if(CGame.dialogIndex == 7)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		else if(CGame.dialogIndex == 8)
			Tools.fillPolygon(g, 0, 0, 480, 320, 0x99000000);
		}
		drawBuildLevel(g);
	}
	
	public static void drawSmallMap(Graphics g, int TLeftX, int TLeftY, int smStartRow, int smStartCol, int smEndRow, int smEndCol)
	{
	}
	
	/**
	 * Width gains one cell when 480 divides evenly, else becomes whole cells plus two; height
	 * gains two cells. For example, 32-pixel cells give 512 × 384, and 25-pixel cells give (2 +
	 * 19) × 25 = 525 wide. The image is kept if the size is unchanged.
	 */
	private static void initBuffer(){
		int bw, bh;
		if(480%map[current_map].cellWidth == 0) bw = 480+map[current_map].cellWidth;
		else bw = (2+480/map[current_map].cellWidth)*map[current_map].cellWidth;
		if(320%map[current_map].cellHeight == 0) bh = 320+map[current_map].cellHeight*2;
		else bh = (2+320/map[current_map].cellHeight)*map[current_map].cellHeight;
		
		if(bw == bufferWidth && bh == bufferHeight)
			return;
		else{
			bufferWidth = bw;
			bufferHeight = bh;

			buffer = Image.createImage(bufferWidth, bufferHeight);
			bg = buffer.getGraphics();
		}
	}
	
	/**
	 * Zeroing the sizes makes the next initBuffer build a new image.
	 */
	public static void destoryBuffer(){
		bufferWidth = 0;
		bufferHeight = 0;
		bg = null;
		buffer = null;
	}
	
	public static void updateBuffer(int cameraX, int cameraY, boolean bRedraw) {
	}
	/**
	 * Clamps the tile range to the map, then draws ground tiles into the buffer at positions
	 * wrapped by its size, so the buffer works as a ring. With 32-pixel cells and a 512-wide
	 * buffer, tile 17 lands at 544 % 512 = 32. An unloaded MLG prints its id and is skipped.
	 */
	private static void drawBuffer(int tileX0, int tileY0, int tileX1, int tileY1) {
		if(tileX0 < 0) tileX0 = 0;
		if(tileY0 < 0 ) tileY0 = 0;
		if(tileX1 >= map[current_map].widthByTile) tileX1 = map[current_map].widthByTile-1;
		if(tileY1 >= map[current_map].heightByTile) tileY1 = map[current_map].heightByTile-1;
		
		int posY = map[current_map].cellHeight*tileY0%bufferHeight;
		for(int j=tileY0; j<=tileY1; j++){
			int posX = map[current_map].cellWidth*tileX0%bufferWidth;
			for(int i=tileX0; i<=tileX1; i++){
				int id = map[current_map].groundData[j*map[current_map].widthByTile+i]&0xFF;
				if(id > -1){
					// Two bytes per ground id: module and flip; the module picks an MLG id and
					// offset pair.
					int moduleID = map[current_map].mi_itemData[id << 1] & 0xFF;
					int flip = map[current_map].mi_itemData[(id << 1) + 1] & 0xFF;
					int moduleIndex = moduleID << 1;
					int MLGID = map[current_map].mi_moduleData[moduleIndex++] & 0xFF;
					int offsetID = map[current_map].mi_moduleData[moduleIndex] & 0xFF;
					if(mapMLGs[MLGID] == null)
						System.out.println(">> MLGID = " + MLGID);
					else 
					mapMLGs[MLGID].drawModule(bg, offsetID, posX, posY, Graphics.LEFT|Graphics.TOP, flip);
				}
				posX += map[current_map].cellWidth;
				if(posX >= bufferWidth) posX -= bufferWidth;
			}
			posY += map[current_map].cellHeight;
			if(posY >= bufferHeight) posY -= bufferHeight;
		}
	}
	
	/**
	 * Clips to the target area and shifts the buffer so its pixel (modX, modY) lands on (screenX,
	 * screenY), then restores the full-screen clip.
	 */
	private static void copyFromBackImage(Graphics g, int modX, int modY, int w, int h, int screenX, int screenY) {
		g.setClip(screenX, screenY, w, h);
		g.drawImage(buffer, screenX - modX, screenY - modY, Graphics.LEFT
				| Graphics.TOP);
		g.setClip(0, 0, 480, 320);
	}
	
	public static void setCurrent(int id){
	}
	
	public static Map getCurrent(){
		return map[current_map];
	}
	
	/**
	 * width and height are static, so this gives the size of the last map read.
	 */
	public static int getMapWidth(){
		return map[current_map].width;
	}
	
	public static int getMapHeight(){
		return map[current_map].height;
	}
	
	public static int getCellWidth(){
		return map[current_map].cellWidth;
	}
	
	public static int getCellHeight(){
		return map[current_map].cellHeight;
	}
	
	public static int getWidthByTitle(){
		return map[current_map].widthByTile;
	}
	
	public static int getHeigthByTitle(){
		return map[current_map].heightByTile;
	}
	
	/**
	 * Returns the centre pixels of cells whose physics value equals value, as flat x, y pairs in
	 * row-major order, or an empty array. Example: 32×32 cells, width 10, index 23 → column 3, row
	 * 2 → (112, 80). The value is cast to byte, so 255 matches -1.
	 */
	public static int[] getSpecialCellGather(int value){
		Vector vector = new Vector();
		int buf_widthByTile = map[current_map].widthByTile;
		int buf_cellWidth = map[current_map].cellWidth;
		int buf_cellHeight = map[current_map].cellHeight;
		int buf_x, buf_y;
		for(int i=0; i<map[current_map].phyData.length; i++){
			if(map[current_map].phyData[i] == (byte)value){
				buf_x = buf_cellWidth * (i % buf_widthByTile) + buf_cellWidth / 2;
				buf_y = buf_cellHeight * (i / buf_widthByTile) + buf_cellHeight / 2;
				vector.addElement(new int[]{buf_x, buf_y});
			}
		}
		int[] result = new int[vector.size() * 2];
		for(int i=0; i<vector.size(); i++){
			result[i * 2 + 0] = ((int[])vector.elementAt(i))[0];
			result[i * 2 + 1] = ((int[])vector.elementAt(i))[1];
		}
		return result;
	}
	
	public static void clearBuildDrawPosInfo(){
	}
	
}
