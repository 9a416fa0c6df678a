/*
 * Stand-in for the billing SDK's native library megjb, which no registry serves: an empty shared
 * library, so that CmgameApplication loads it unchanged.
 */
int megjb_stand_in(void)
{
	return 0;
}
