/*
 * Keeps one global camera in static state: a position, a fixed view size, a box derived from them
 * and a lock rectangle the view has to stay inside. initCamera must run first, because it
 * allocates the arrays that the other static methods write. On each call, updateCamera either runs
 * a scripted auto-move or eases the view toward a target worked out from the followed object's
 * position and direction, clamped to the lock box and then to the map by setCameraXY. XCamera
 * instances are camera actors: doStop hands one control through setCamera when the followed object
 * enters its activation box, and doMove gives control back when the object leaves.
 */
package cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

//摄像机对象


public class XCamera extends XObject{

//camera attr<

public static int CAMERA_SPEED = 10;

/**
 * After initCamera, camera_x and camera_y are written only through setCameraXY, so they always
 * stay inside the map; camera_w and camera_h never change.
 */
private static short camera_x , camera_y , camera_w , camera_h;

/**
 * Returned by reference from getCameraBox, so holders of that array see every later move.
 */
public static short camera_box[] ; //摄像机左上角坐标X,Y和右下角坐标 X',Y'

/**
 * Stays null until setCamera runs, and updateCamera reads it whenever it follows an object, so
 * setCamera has to be called before following starts.
 */
private static short camera_lock_box[] ; //受活跃范围圈控，所不能超越的矩形锁框 

private static XCamera cur_camera;

/**
 * Zero-filled by initCamera; setCameraDefaultBox has to fill it before setCamera(null, ...) uses
 * it.
 */
private static short default_box[] ;

private static XObject obj_followed; //object the camera follows

//camera attr>


private static boolean isInAutoMove = false;

/**
 * A destination of -1 means no auto-move target; the stored value is the camera's top-left corner,
 * not the point the caller passed.
 */
private static short autoMove_dstX = -1;

private static short autoMove_dstY = -1;

/**
 * The position before the last auto-move step; if a step leaves the camera here, for example
 * because the map edge clamped it, the move counts as finished.
 */
private static short autoMove_oldX = -1;

private static short autoMove_oldY = -1;

private static XObject objScriptAutoMove;

private static short autoMove_speed = 0;
	

//init camera
public static void initCamera( short camera_x_ , short camera_y_ , short camera_w_ , short camera_h_)
{
	camera_x = camera_x_ ;  camera_y = camera_y_ ;  camera_w = camera_w_ ;  camera_h = camera_h_ ;
	
	camera_box = new short[4];
	camera_box[0] = camera_x ;  camera_box[1] = camera_y ;                              //left-top 
	camera_box[2] = ( short ) (camera_x + camera_w );  camera_box[3] = ( short ) (camera_y + camera_h ); //right-bottom
	
	// Allocated without values, so the default lock box stays empty until setCameraDefaultBox is
	// called.
	default_box = new short[4];
	
	cur_camera = null;
}

/**
 * The last two arguments are a width and a height, not a corner: (0, 0, 480, 320) gives the box
 * {0, 0, 480, 320}, and (10, 20, 100, 50) gives {10, 20, 110, 70}.
 */
public static void setCameraDefaultBox( int sx , int sy , int dx , int dy ){
	
	default_box[0] = ( short ) sx;  default_box[1] = ( short ) sy; //sx , sy is left-top
	default_box[2] = ( short ) (sx + dx);  default_box[3] = ( short ) (sy + dy); //right-bottom
	
}

//set current controled camera , null is default camera.
public static void setCamera( XCamera c , boolean bForce ){
	
	cur_camera = c;
	
	short box[];
	byte info[];
	
	// With no camera actor, all four edge flags are 1, so every edge comes from default_box.
	if ( cur_camera == null ){
		
		box = default_box;
		info = new byte[]{ 1 , 1 , 1 , 1 };
		
	}else{ //controled by camera actor object.
		
		box = cur_camera.getActivateBox();
		info = cur_camera.lock_info;
	}
	
	
	short sx, sy , dx , dy;
	
	// Each edge has its own flag: info[0] is left, info[2] top, info[1] right and info[3] bottom.
	// A value of 1 takes the actor's edge; any other value falls back to the default edge.
	if ( info[0] == 1 ){
		sx = box[0];
	}else{
		sx = default_box[0];
	}
	
	if ( info[2] == 1  ){
		sy = box[1];
	}else{
		sy = default_box[1];
	}
	
	if ( info[1] == 1 ){
		dx = box[2];
	}else{
		dx = default_box[2];
	}
	
	if ( info[3] == 1 ){
		dy = box[3];
	}else{
		dy = default_box[3];
	}
	
	// The adjust values push every edge outward: box {100, 50, 400, 300} with adjust x=20 and y=10
	// becomes {80, 40, 420, 310}.
	if ( cur_camera != null ){
		
		sx -= cur_camera.property[PRO_CAMERA_ADJUST_X];
		sy -= cur_camera.property[PRO_CAMERA_ADJUST_Y];
		dx += cur_camera.property[PRO_CAMERA_ADJUST_X];
		dy += cur_camera.property[PRO_CAMERA_ADJUST_Y];
		
	}
	
	// A new array is made on each call, so an earlier lock box held elsewhere is not changed.
	setCameraLockBox( new short[]{ sx , sy , dx , dy } , bForce );
	
}

public static void setCameraAutoMove( XObject obj , short dstMX , short dstMY , short speed ){
	
	isInAutoMove = true;
	
	objScriptAutoMove = obj;
	
	// The given point is turned into a top-left corner by subtracting 240 and 160; the speed is a
	// length per call.
	autoMove_dstX = ( short )( dstMX - 240 );
	autoMove_dstY = ( short )( dstMY - 160 );
	// Resetting the previous position to -1 keeps the first step from being taken for a stall.
	autoMove_oldX = -1;
	autoMove_oldY = -1;
	autoMove_speed = speed;
}

/**
 * Returns true when no auto-move is running or when the target has been reached, and false while
 * the camera is still on its way.
 */
public static boolean cameraAutoMove(){
	if (!isInAutoMove) return true;
	
	boolean reach = false;
	
	int cx = camera_x , cy = camera_y;
	
	if ( cx == autoMove_oldX && cy == autoMove_oldY ) reach = true; //camera stopped moving
	else if ( Tools.getDistance( autoMove_dstX - cx , autoMove_dstY - cy ) < autoMove_speed ){ //reach dst.
		
		// Once the remaining distance is shorter than one step, the camera snaps to the target
		// instead of overshooting it.
		reach = true;
		cx = autoMove_dstX;
		cy = autoMove_dstY;
		
	}else{ //move one step towards dst.
		
		autoMove_oldX = ( short )cx;
		autoMove_oldY = ( short )cy;
		
		// The vertical difference is negated on its way into arcTan and the sine term is negated
		// coming out; these two negations must be changed together.
		int angle = Tools.arcTan( autoMove_dstX - cx , -(autoMove_dstY - cy) );
		
		int vx = Tools.lenCos( autoMove_speed , angle );
		int vy = -Tools.lenSin( autoMove_speed , angle );
		
		cx += vx;
		cy += vy;
		
	}
	
	setCameraXY( (short)cx , (short)cy );
	
	if ( reach ){
		
		// objScriptAutoMove comes from setCameraAutoMove and has to be non-null there; this clears
		// the flag on the object that started the move.
		objScriptAutoMove.isInScriptRunning = false;
		
		autoMove_dstX = -1;
		autoMove_dstY = -1;
		// The auto-move speed carries on as the following speed for every later updateCamera call.
		CAMERA_SPEED = autoMove_speed;
		autoMove_speed = 0;
		
		objScriptAutoMove = null;
		isInAutoMove = false;
	}
	
	return reach;
}

public static boolean updateCamera( boolean bForce ){
	
	// With no followed object, this falls through to cameraAutoMove, which returns true at once
	// when no auto-move is running.
	if ( obj_followed == null || isInAutoMove ){
		//autoMove
		return cameraAutoMove();
	}
	
	boolean bGrothUpdate = true;
	
	int cx = camera_x;
	int cy = camera_y;
	
	int dx = cx;
	int dy = cy;

	int ox = 0;
	int oy = 0;
	if( obj_followed != null ){
		ox = obj_followed.baseInfo[INFO_OBJ_X];
		oy = obj_followed.baseInfo[INFO_OBJ_Y];
	}
	
	if( obj_followed != null ){
		//根据跟随对象的状态调整摄像机目标位置
		switch( obj_followed.baseInfo[ INFO_OBJ_DIR ] ){
		// camera_w/10*5 uses integer division: a width of 480 gives 240, but a width of 485 gives
		// 48*5 = 240 rather than 242.
		case DIR_LEFT:  dx = ( ox - (camera_w/10*5) );  dy  = ( oy - (camera_h /2) ); break;
		case DIR_RIGHT:  dx = ( ox - (camera_w/10*5) );  dy  = ( oy - (camera_h /2) ); break;
		case DIR_UP:  dy = ( oy - (camera_h/10*5) );  dx  = ( ox - (camera_w /2) ); break;
		case DIR_DOWN:  dy = ( oy - (camera_h/10*5) );  dx  = ( ox - (camera_w /2) ); break;
		default: break;
		}
	}

	int lx = camera_lock_box[0];
	int ly = camera_lock_box[1];
	
	int lw = camera_lock_box[2] - camera_lock_box[0];
	int lh = camera_lock_box[3] - camera_lock_box[1];
		
	// If the lock box is no wider than the view, the camera is centred on it: lx=0, lw=400,
	// camera_w=480 gives dx = 0 + 200 - 240 = -40, which setCameraXY then raises to 0.
	if (lw <= camera_w) { dx = (lx + (lw / 2) - (camera_w / 2)); }
	else {
		if (dx < lx) dx = lx;
		else if (dx + camera_w > lx + lw) dx = lx + lw - camera_w;
	}

	if (lh <= camera_h) { dy = (ly + (lh / 2) - (camera_h / 2)); }
	else {
		if (dy < ly) dy = ly;
		else if (dy + camera_h > ly + lh) dy = ly + lh - camera_h;
	}
	
	// Without force, each axis moves at most CAMERA_SPEED per call: cx=100, dx=125 and speed 10 go
	// to 110, then 120, then 125.
	if ( !bForce )
	{
		if ( cx > dx )
		{
			cx -= CAMERA_SPEED; if ( cx < dx ) cx = dx;
		}else if ( cx < dx )
		{
			cx += CAMERA_SPEED; if ( cx > dx ) cx = dx;
		}
		
		if ( cy > dy )
		{
		   cy -= CAMERA_SPEED; if ( cy < dy ) cy = dy;
		}else if ( cy < dy )
		{
			cy += CAMERA_SPEED; if ( cy > dy ) cy = dy;
		}
	}else
	{
		cx = dx; cy = dy;
	}

	
	setCameraXY( ( short )cx , ( short )cy );
	
	// This compares the unclamped locals, so if setCameraXY moves the camera off dx or dy at the
	// map edge, the method still reports that it arrived.
	if ( cx != dx || cy != dy ) 
	{
		//not arrived camera's destination position,
		bGrothUpdate = false;
	}
	
	return bGrothUpdate;
}
	
//sets the camera position, clamped to the map.
public static void setCameraXY(short x, short y) {
	
	// The zero clamp runs first and the far-edge clamp second, so on a map smaller than the view
	// the far-edge clamp wins and the position can end up negative.
	camera_x = x; camera_y = y;
	
	if (camera_x < 0)
		camera_x = 0;
	if (camera_y < 0)
		camera_y = 0;


	if (camera_x > (short) (Map.getMapWidth() - camera_w))
		camera_x = (short) (Map.getMapWidth() - camera_w);
	if (camera_y > (short) (Map.getMapHeight() - camera_h))
		camera_y = (short) (Map.getMapHeight() - camera_h);

	camera_box[0] = camera_x;   camera_box[1] = camera_y;                              //left-top 
	camera_box[2] = ( short ) (camera_x + camera_w );  camera_box[3] = ( short ) (camera_y + camera_h ); //right-bottom
	
}

public static int getCameraX(){
    return camera_x;
}

public static int getCameraY(){
	
	 return camera_y;
}

public static short[] getCameraBox(){
	return camera_box;
}

/**
 * The current camera actor's doMove may give up control if the followed object has left its box.
 * Only bForce snaps the view at once, and the return value says whether that happened.
 */
public static boolean setCameraFollowBy( XObject obj , boolean bForce ){
		
	if ( obj != obj_followed ){
		obj_followed = obj;
	}
	
	if ( cur_camera != null ){ cur_camera.doMove(); }
	
	if ( bForce ){
		updateCamera( true );
		return true;
	}
   	return false;
}

private static boolean setCameraLockBox( short lb[] , boolean bForce ){
	
	camera_lock_box = lb;
	if ( bForce ){
		updateCamera( true );
		return true;
	}
	return false;

}

public static final int CF_1 = 10;
public static final int CF_2 = 5;

/**
 * Slots 25 to 28 of the property array are the camera's own; PRO_LENGTH sizes the array to fit
 * them.
 */
public static final int PRO_LENGTH = 29;
	
public static final int PRO_ACTIVE_VARIABLE = 25;
public static final int PRO_CLOSE_VARIABLE = 26;

public static final int PRO_CAMERA_ADJUST_X = 27;
public static final int PRO_CAMERA_ADJUST_Y = 28;

/**
 * Edge flags in the order setCamera reads them: left, right, top, bottom.
 */
public byte lock_info[];	

public void getSaveInfo( DataOutputStream dos ) throws Exception {
	
	// This also changes the live object: a moving camera is saved as stopped, so after loading it
	// has to take control again through doStop.
	if ( baseInfo[ INFO_OBJ_STATE ] == ST_OBJ_MOVE ) baseInfo[ INFO_OBJ_STATE ] = ST_OBJ_STOP;
	super.getSaveInfo( dos );
}

public void parseSaveInfo( DataInputStream dis ) throws Exception {
	
	super.parseSaveInfo( dis );
}
	
	public void initProperty( ){
		
		property = new int[ PRO_LENGTH ];
		// baseInfo slots 19 to 22 hold the active and close variable indices and the two adjust
		// values; an index of -1 or lower means that no system variable is set.
		property[ PRO_ACTIVE_VARIABLE ] = baseInfo[ 19 ];
		property[ PRO_CLOSE_VARIABLE ] = baseInfo[ 20 ];
		
		property[ PRO_CAMERA_ADJUST_X ] = baseInfo[ 21 ];
		property[ PRO_CAMERA_ADJUST_Y ] = baseInfo[ 22 ];
		
		lock_info = new byte[ 4 ];
		// baseInfo[17] and [18] hold the left and right flags, and [15] and [16] the top and
		// bottom flags.
		lock_info[0] = ( byte )baseInfo[ 17 ];
		lock_info[1] = ( byte )baseInfo[ 18 ];
		lock_info[2] = ( byte )baseInfo[ 15 ];
		lock_info[3] = ( byte )baseInfo[ 16 ];
	}
	
	public void setAction() {}
	
	public void setState( short state ){
		
		// prev_state is recorded before the state is overwritten, so that cutOutState can carry
		// it.
		prev_state = baseInfo[INFO_OBJ_STATE];
		
		baseInfo[INFO_OBJ_STATE] = state;
		
		logicRunTime = 0; isHurt = true; setAction();

		// Only the die state moves the actor to the background layer, and it starts the win delay
		// only when havePlayWinScript is set.
		if ( state == ST_OBJ_DIE ){
			setLayer( LAYER_BACK_GROUND );
			if ( havePlayWinScript ){
				PlayerWinDelay = 50;
				CGame.FPS_SLOWLY_RATE = 10L; //set to slowly rate.
			}
		}
		
		cutInState = state;
		cutOutState = prev_state;
		
	}
	
	
	
	public void doStop() {
		if ( obj_followed == null ) return;
		// A camera actor takes control only while no other actor holds it and the followed object
		// is in its active area.
		if ( cur_camera == null && isInActiveArea( obj_followed ) ){
			setCamera( this , false );
			setState( ST_OBJ_MOVE );
			if ( property[PRO_ACTIVE_VARIABLE] > -1 ) CGame.systemVariates[property[PRO_ACTIVE_VARIABLE]] = 1;
		}
	}
	
	public void doMove() {
		if ( obj_followed == null ) return;
		short ab[] = getActivateBox();
		// Once the followed object leaves this actor's activation box, the actor hands control
		// back to the default box and stops, so that doStop can take control again later.
		if ( !Tools.isPointInRect( obj_followed.baseInfo[INFO_OBJ_X] , obj_followed.baseInfo[INFO_OBJ_Y] , ab[0] , ab[1] , ab[2] , ab[3] ) ){
			cannelCameraCtrl();
			setState( ST_OBJ_STOP );
		}
	}
	
   public void doWait(){	cannelCameraCtrl(); setState( ST_OBJ_DIALOG ); }
	
	public void cannelCameraCtrl(){

		setCamera( null , false );
		// Gives control back to default_box and marks the configured close variable, if there is
		// one.
		if ( property[PRO_CLOSE_VARIABLE] > -1 ) CGame.systemVariates[property[PRO_CLOSE_VARIABLE]] = 1;
	}
	
}
