package points;

/** 会员/积分状态变了 */
public class MemberPointEvent {
}
