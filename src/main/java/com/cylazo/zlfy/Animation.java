/*
 * Plain data holder with no methods; other code fills and reads its package-private short and byte
 * arrays directly.
 */
package com.cylazo.zlfy;

/*
 * 动画格式
 */
public class Animation 
{
	//格式:[动作][影响矩形数][左右影响矩形][矩形][坐标]

	short[] mod;					//时间模板
	short [][] aBoxL;				//攻击框L
	short [][] aBoxR;				//攻击框R
	short [][] cBoxL;				//碰撞框L
	short [][] cBoxR;				//碰撞框R
	short[][] act; 					//动作[动作id][左右][起始帧，终止帧]
	short[][] fra; 					//帧[动作][帧id][时间模板id][实际显示帧]
	byte[] nFra; 					//帧数量 
}
