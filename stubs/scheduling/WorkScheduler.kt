// Stand-in for the work library's scheduler: the launcher it stops work through.
package scheduling

import work.WorkLauncher

class WorkScheduler(val launcher: WorkLauncher)
